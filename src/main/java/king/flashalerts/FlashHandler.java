/*
 * Drives the camera flash for alerts through one process-wide FlashHandler that owns the shared
 * Camera. createThreadToStartFlashAlert returns an unstarted thread. That thread opens the camera
 * if none is held, blinks the torch with a delay derived from the stored speed and flash type, and
 * then releases the camera. The volatile isStop flag is how other code ends a run: building a
 * thread clears it, and setStop(true) makes the loop quit at its next off state.
 */
package king.flashalerts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.BatteryManager;

import java.io.IOException;

public class FlashHandler {
	private static volatile FlashHandler instance;
	private Context mContext;
	private Camera mCamera;
	private Camera.Parameters mParams;
	/**
	 * Written by the UI thread and read by the flash thread between toggles. Volatile makes the
	 * change visible without locking.
	 */
	private volatile boolean isStop = false;
	
	public boolean isStop() {
		return isStop;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	private FlashHandler(Context context) {
		this.mContext = context;
	}	
	
	private FlashHandler(Context context, Camera mCamera, Camera.Parameters mParams) {
		this.mContext = context;
		this.mCamera = mCamera;
	}

	/**
	 * All three getInstance forms share one instance. Whichever context form runs first picks the
	 * constructor, and later arguments are ignored.
	 */
	public static FlashHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (FlashHandler.class) {
                if (instance == null) {
                    instance = new FlashHandler(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
	
	public static FlashHandler getInstance(Context context, Camera mCamera, Camera.Parameters mParams) {
        if (instance == null) {
            synchronized (FlashHandler.class) {
                if (instance == null) {
                    instance = new FlashHandler(context.getApplicationContext(), mCamera, mParams);
                }
            }
        }
        return instance;
    }
	
	/**
	 * Works only after a context form has created the instance, and throws IllegalStateException
	 * before that.
	 */
	public static FlashHandler getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must call getInstance with context first");
        } 
        return instance;
    }

    /**
     * Turn on flash by Flash Light
     */
	public boolean turnOnFlashlight() {
		
		// Reads fresh parameters each time. It returns true only when a camera is held, which the
		// toggle loop takes to mean the light is on.
		if (mCamera != null) {
			mParams = mCamera.getParameters();
			mParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			mCamera.setParameters(mParams);
			return true;
		}
        return false;
    }
 
	/**
     * Turn off flash by flash light
     */
    public boolean turnOffFlashLight() {
    	// Returns false on every path, which the toggle loop takes to mean the light is now off.
    	if (mCamera != null) {
    		mParams = mCamera.getParameters();
    		
                 
            if (mParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParams);
                             
            }
        }
    	return false;
    }
 
    /**
     * Toggle flash
     */
    public boolean toggleFlashLight(boolean isFlashOn) {
        // Takes the current state and returns the new one. false turns the torch on and yields
        // true if a camera is held; true turns it off and yields false.
        if (!isFlashOn) 
            return turnOnFlashlight();
        
        else
        	return turnOffFlashLight();
    }
 
    /**
     * Release camera
     * */
    public void killProcessFlashAlerts() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
    
    @SuppressLint("NewApi")
    public Thread createThreadToStartFlashAlert(long timesFlash, int delay, boolean isFlashOn) {
    	// Clearing the flag before the thread starts means a stop requested earlier does not end
    	// the new run.
    	this.isStop = false;
    	
    	final long delayTime = convertDelayTime(delay);
    	
        return new Thread() {
            @Override
            public void run() {

            	 try {
            		 
            		 if (mCamera == null) {
            			 try {
            	                mCamera = Camera.open();
            	                mCamera.setPreviewDisplay(null);

            	                try {
									if (DataPreferences.getInstance(mContext).getFlashType() == 1) {
										mCamera.setPreviewTexture(new SurfaceTexture(110));
									}
								}
            	                catch (NoClassDefFoundError ex) {
            	                    
            	                }
            	            }
            	            catch (IOException ex) {
            	                ex.printStackTrace();
            	            }
            			 
            			 // Runs even if setPreviewDisplay threw, because that IOException is only
            			 // printed. A failing Camera.open throws past this to the outer catch,
            			 // which releases the camera.
            			 mCamera.startPreview();
            		 }
            		 
            		 boolean flashState = isFlashOn;
					 // Two toggles make one blink, so timesFlash 500 allows up to 1000 toggles. At
					 // 50 ms each, that is about 50 seconds.
					 for (int i = 0; i < timesFlash * 2; i++) {       
						    flashState = toggleFlashLight(flashState);
					        
					        sleep(delayTime);		
							// Honoured only right after a toggle that left the light off, so
							// stopping never leaves the torch lit.
							if (FlashHandler.this.isStop){
								if (!flashState)
									break;
							}
					    }

            		 // The camera is released after the loop, whether it ended by count or by
            		 // stop, and in the catch below when the loop fails.
            		 if (mCamera != null) {
         	            mCamera.stopPreview();
         	            mCamera.release();
         	            mCamera = null;
         	        }
                 } catch (Exception ex) {
                    ex.printStackTrace();
                    killProcessFlashAlerts();
                 } 
            }
        };
    }
    
    /**
     * Maps speed steps 1 to 9 to a per-toggle sleep in milliseconds, shorter for higher steps, and
     * any other value, such as 10, takes the fastest entry. Type 1 runs from 1300 down to 500 ms
     * and the other type from 3000 down to 50 ms, so speed 4 sleeps 1000 ms and 600 ms
     * respectively.
     */
    private long convertDelayTime(int delayTime) {
    	long delay;
    	
    	if (DataPreferences.getInstance(mContext).getFlashType() == 1) {
    		switch (delayTime) {
            case 1:
            	delay = 1300;
                break;
            case 2:
            	delay = 1200;
                break;
            case 3:
            	delay = 1100;
                break;
            case 4:
            	delay = 1000;
                break;
            case 5:
            	delay = 900;
                break;
            case 6:
            	delay = 800;
                break;
            case 7:
            	delay = 700;
                break;
            case 8:
            	delay = 600;
                break;
            case 9:
            	delay = 500;
                break;
            default:
            	delay = 500;
                break;
        }
    		
    	} else {
    		switch (delayTime) {
            case 1:
            	delay = 3000;
                break;
            case 2:
            	delay = 1700;
                break;
            case 3:
            	delay = 1400;
                break;
            case 4:
            	delay = 600;
                break;
            case 5:
            	delay = 400;
                break;
            case 6:
            	delay = 300;
                break;
            case 7:
            	delay = 100;
                break;
            case 8:
            	delay = 80;
                break;
            case 9:
            	delay = 50;
                break;
            default:
            	delay = 50;
                break;
        }
    	}


        return delay;
    }
    
    public int batteryLevel() {
        Intent batteryIntent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        // Integer percentage: level 45 on a scale of 50 gives 90. A missing scale extra counts as
        // 100.
        return level * 100 / scale;
    }
}
