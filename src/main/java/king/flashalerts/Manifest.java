package king.flashalerts;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name for cloud-to-device messaging. This file is generated, so edits here are
         * overwritten.
         */
        public static final String C2D_MESSAGE = "king.flashalerts.permission.C2D_MESSAGE";
    }
}
