package com.midanor.parentchild;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name built from the package name with a JPUSH_MESSAGE suffix.
         */
        public static final String JPUSH_MESSAGE="com.midanor.parentchild.permission.JPUSH_MESSAGE";
    }
}
