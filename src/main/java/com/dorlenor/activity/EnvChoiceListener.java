/*
 * Handles a choice made in the environment-choice view. Result codes 1 to 4 each point the app's
 * API URL at a different server address. The listener then hides the view, logs the user out and
 * closes the settings screen.
 */
package com.dorlenor.activity;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.view.UIEnvChoiceView;

class EnvChoiceListener implements UIEnvChoiceView.EnvChoiceListener {

    final SettingActivity activity;

    EnvChoiceListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnvChosen(int resultCode) {
        // Any code outside 1 to 4 leaves the stored API URL unchanged, but the hide, logout and
        // close steps below still run.
        switch (resultCode) {
            case 1: {
                AppSettings.getInstance().setApiUrl(AppSettings.apiBaseUrl);
                break;
            }
            case 2: {
                AppSettings.getInstance().setApiUrl(AppSettings.MG_SERVER_URL);
                break;
            }
            case 3: {
                AppSettings.getInstance().setApiUrl(AppSettings.FB_SERVER_URL);
                break;
            }
            case 4: {
                AppSettings.getInstance().setApiUrl(AppSettings.FB_SERVER_URL_BACKUP);
                break;
            }
            default:
                break;
        }

        activity.envChoiceView.hideIfShowing();
        activity.logout();
        BaseActivity.closeActivity(activity);
    }
}
