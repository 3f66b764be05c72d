// Stand-in for the User Messaging Platform, which no registry serves: consent is not required.
package com.google.android.ump;

public class FormError {
    public String getMessage() {
        return "";
    }
}
