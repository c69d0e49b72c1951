// Stand-in for Google UMP's FormError (not served): the stand-in never fails, so none is made.
package com.google.android.ump;

public abstract class FormError {
    public abstract String getMessage();
}
