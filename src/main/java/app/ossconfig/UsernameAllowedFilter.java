/*
 * Input filter that lets through only characters contained in the string given at construction;
 * that string must be non-null.
 */
package app.ossconfig;

import android.text.LoginFilter;

public class UsernameAllowedFilter extends LoginFilter.UsernameFilterGeneric {

    private String mAllowedChars;

    public UsernameAllowedFilter(String allowedChars) {
        super();
        mAllowedChars = allowedChars;
    }

    @Override
    public boolean isAllowed(char c) {
        return mAllowedChars.indexOf(c) != -1;
    }
}
