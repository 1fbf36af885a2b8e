package com.lanririo.guimi.presenter.IView;

/**
 * The voice and call settings: the recorded voice, the switches (1 on, 0 off), the prices per
 * minute and the display setting.
 */
public interface IVoiceSettingView {
    void requestSuccess();

    void requestFail(String msg);

    String getAudioFile();

    String getAudioDuration();

    int getVoiceSwitch();

    int getVideoSwitch();

    int getVoicePrice();

    int getVideoPrice();

    int getDisplay();
}
