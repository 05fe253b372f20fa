/*
 * One installed app in the selection list, holding its label, its package name and whether the
 * user has checked it. A static table of package names sorts apps into the "social" group. The
 * table is filled once when the class loads and is read only through isSocialApplication.
 */
package king.flashalerts.application;

import android.util.Log;

import java.util.HashMap;

public class AppObj {

    /**
     * Used as a set: each key equals its value, and only containsKey is called on it.
     */
    public static HashMap<String, String> packageSocialApps = new HashMap<String, String>();

    /**
     * New objects start unchecked until the screen sets the value from the saved list.
     */
    private boolean isChecked = false;

    private String name;

    private String namePackage;

    static {
        Log.d("packageSocialApps", "init");
        packageSocialApps.put("com.whatsapp", "com.whatsapp");
        packageSocialApps.put("com.facebook.katana", "com.facebook.katana");
        packageSocialApps.put("com.facebook.orca", "com.facebook.orca");
        packageSocialApps.put("com.viber.voip", "com.viber.voip");
        packageSocialApps.put("jp.naver.line.android", "jp.naver.line.android");
        packageSocialApps.put("com.tencent.mm", "com.tencent.mm");
        packageSocialApps.put("com.zing.zalo", "com.zing.zalo");
        packageSocialApps.put("com.skype.raider", "com.skype.raider");
        packageSocialApps.put("vn.mobifone.witalk", "vn.mobifone.witalk");
        packageSocialApps.put("com.viettel.mocha.app", "com.viettel.mocha.app");
        packageSocialApps.put("com.azarlive.android", "com.azarlive.android");
        packageSocialApps.put("com.google.android.apps.messaging", "com.google.android.apps.messaging");
        packageSocialApps.put("org.telegram.messenger", "org.telegram.messenger");
    }

    public AppObj() {

    }

    public AppObj(String name, String namePackage) {
        this.name = name;
        this.namePackage = namePackage;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePackage() {
        return namePackage;
    }

    public void setNamePackage(String namePackage) {
        this.namePackage = namePackage;
    }

    /**
     * Returns false when the package name is null, since no null key is ever put in the map.
     */
    public boolean isSocialApplication() {
        return packageSocialApps.containsKey(namePackage);
    }
}
