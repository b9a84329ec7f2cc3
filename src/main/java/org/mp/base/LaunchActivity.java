package org.mp.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.data.UserManager;

import org.mp.base.core.BaseActivity;
import org.mp.dao.login.LoginActivity;

/**
 * The launcher. A stored, logged-in user with a loaded config goes to the main tabs, with the
 * extras that the push receivers put (dialogId, conversationType, guildID, requestAddFriends)
 * handed on for MainActivity to open the chat; anyone else goes to log-in.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (UserManager.isLoggedIn() && UserManager.getInstance().getUserConfig() != null) {
            intent = new Intent(this, MainActivity.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
