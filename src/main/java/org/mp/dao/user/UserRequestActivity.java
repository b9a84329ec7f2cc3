/*
 * Shows a user's info screen using the behavior inherited unchanged from UserInfoActivity.
 */
package org.mp.dao.user;

public class UserRequestActivity extends UserInfoActivity {
}
