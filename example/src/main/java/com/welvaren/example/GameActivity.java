/*
 * Starts a plain game screen and drives the SDK in the order it needs: application-wide init with
 * the game's parameters, then Activity init, then the server choice, and only after those a login
 * whose outcome is printed. One SsjjHaiWaiParams carries the parameters into both init calls.
 * Results of activities launched from this screen are forwarded to the platform's extension
 * adapter, so the SDK can finish flows it started there.
 */
package com.welvaren.example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.plugin.base.extension.PlatExtensionAdapter;
import com.welvaren.plugin.base.init.PlatInitAdapter;

/**
 * A game's Activity doing the host's part: the SDK's application init, its init and server,
 * then login; its activity results go to the SDK.
 */
public class GameActivity extends Activity {

    /**
     * Shared with GameLauncher, which keys the game config it serves by this same id.
     */
    static final String CLIENT_ID = "10001";

    final PlatInitAdapter initAdapter = new PlatInitAdapter();
    final PlatExtensionAdapter extensionAdapter = new PlatExtensionAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("The game");
        game.setTextColor(Color.WHITE);
        game.setBackgroundColor(0xFF1E5631);
        setContentView(game);

        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        params.add("region", "1");
        params.add("clientId", CLIENT_ID);
        params.add("clientKey", "example-client-key");
        params.add("googlePublicKey", "example-public-key");
        // applicationInit takes the Application and init the Activity; both get the same params,
        // and setSdkServer follows them.
        initAdapter.applicationInit(getApplication(), params);
        initAdapter.init(this, params);
        initAdapter.setSdkServer(this, false);
        System.out.println("[game] SDK init called");

        BaseLoginAdapterImpl.getInstance().login(this, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int state, String msg, SsjjHaiWaiParams result) {
                System.out.println("[game] login callback: " + state + " " + msg + " " + result);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extensionAdapter.onActivityResult(requestCode, resultCode, data);
    }
}
