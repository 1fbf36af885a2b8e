package com.lanririo.guimi.presenter.IView;

import com.lanririo.guimi.vo.sm.SmVoiceSettingInfo;

/**
 * The voice and call settings: the recorded voice, the switches (1 on, 0 off), the prices per
 * minute and the display setting.
 */
public interface IVoiceSettingView {
    void requestSuccess();

    /** Shows the settings saved on the server. */
    void showSetting(SmVoiceSettingInfo.ResultBean setting);

    void requestFail(String msg);

    String getAudioFile();

    String getAudioDuration();

    int getVoiceSwitch();

    int getVideoSwitch();

    int getVoicePrice();

    int getVideoPrice();

    int getDisplay();
}
