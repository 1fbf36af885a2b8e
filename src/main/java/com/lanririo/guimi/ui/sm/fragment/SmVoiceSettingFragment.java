/*
 * Loads the saved settings through VoiceSettingPresenter into the switches and price fields. When
 * saving, it answers the presenter's getters from those views and from the last recording. The
 * recorder reports through onRecordFinish, which sets audioFile and audioDuration, and delete
 * resets both through the same method. Save shows a dialog and leaves the rest to the presenter:
 * requestSuccess closes the activity, while requestFail hides the dialog and shows the message.
 * RECORD_AUDIO is requested when the view is made if it has not been granted yet.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.IView.IVoiceSettingView;
import com.lanririo.guimi.presenter.VoiceSettingPresenter;
import com.lanririo.guimi.ui.BaseActivity;
import com.lanririo.guimi.ui.fragments.BaseFragment;
import com.lanririo.guimi.ui.sm.widget.SmAudioRecordLayout;
import com.lanririo.guimi.ui.sm.widget.SmRecordAudioStatuLayout;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.sm.SmVoiceSettingInfo;

/**
 * The user's voice and call settings: a recorded voice signature, the voice and video call
 * switches and prices, and whether the user shows in the voice list. It opens on the settings
 * saved on the server. Save uploads a newly recorded voice first (a saved voice not recorded
 * again stays), then saves the settings and closes the screen.
 */
public class SmVoiceSettingFragment extends BaseFragment implements IVoiceSettingView,
        SmAudioRecordLayout.OnRecordFinishListener {
    /**
     * Request code that ties the permission reply in onRequestPermissionsResult to the request
     * made in onCreateView.
     */
    private static final int REQUEST_RECORD_AUDIO = 260;

    private final VoiceSettingPresenter presenter = new VoiceSettingPresenter(this);
    private TextView voiceStateTxt;
    private CompoundButton voiceSwitch;
    private CompoundButton videoSwitch;
    private CompoundButton displaySwitch;
    private TextView voicePriceEdit;
    private TextView videoPriceEdit;
    /**
     * Path of the recording made on this screen. It is null until a recording is made and again
     * after delete, and then getAudioFile gives the presenter null.
     */
    private String audioFile;
    /**
     * Length in seconds of that recording, passed on as a string, and 0 when there is none.
     */
    private int audioDuration;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_fragment_voice_setting, container, false);
        voiceStateTxt = view.findViewById(R.id.voice_state_txt);
        voiceSwitch = view.findViewById(R.id.voice_switch);
        videoSwitch = view.findViewById(R.id.video_switch);
        displaySwitch = view.findViewById(R.id.display_switch);
        voicePriceEdit = view.findViewById(R.id.voice_price_edit);
        videoPriceEdit = view.findViewById(R.id.video_price_edit);
        SmRecordAudioStatuLayout statusLayout = view.findViewById(R.id.record_status_layout);
        SmAudioRecordLayout recordLayout = view.findViewById(R.id.record_layout);
        recordLayout.setOnRecordAudioStatusListener(statusLayout);
        recordLayout.setOnRecordFinishListener(this);
        // The status overlay shows from the press; the recorder's states then drive it.
        recordLayout.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                statusLayout.setVisibility(View.VISIBLE);
            }
            return false;
        });
        view.findViewById(R.id.delete_voice_txt).setOnClickListener(v -> {
            presenter.deleteVoiceMessage();
            // Resets the local recording as if a null recording had finished. The text then reads
            // voice_none, getAudioFile returns null and getAudioDuration returns "0".
            onRecordFinish(null, 0);
        });
        view.findViewById(R.id.save_btn).setOnClickListener(v -> {
            ((BaseActivity) getActivity()).showSmDialog();
            presenter.save();
        });
        // Asked on each view creation while the permission is not granted. A denial gets only a
        // toast.
        if (ContextCompat.checkSelfPermission(inflater.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
        presenter.loadSetting();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, shows no toast.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToast(getContext(), getString(R.string.permissions_record_tips));
        }
    }

    @Override
    public void onRecordFinish(String filePath, int seconds) {
        audioFile = filePath;
        audioDuration = seconds;
        // For example, a 12-second recording stores its path and 12, and 12 fills the
        // voice_recorded text. A null path shows voice_none whatever the seconds.
        voiceStateTxt.setText(filePath == null ? getString(R.string.voice_none)
                : getString(R.string.voice_recorded, seconds));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void requestSuccess() {
        hideDialog();
        ToastUtil.showToast(getContext(), getString(R.string.save_success));
        // A successful save ends the host activity, so the screen does not stay open on the saved
        // values.
        getActivity().finish();
    }

    @Override
    public void showSetting(SmVoiceSettingInfo.ResultBean setting) {
        // An empty voice_signature shows voice_none; otherwise the saved voice_time fills the
        // recorded text. audioFile stays null here, so getAudioFile returns null until a new
        // recording is made.
        voiceStateTxt.setText(TextUtils.isEmpty(setting.getVoice_signature()) ? getString(R.string.voice_none)
                : getString(R.string.voice_recorded, setting.getVoice_time()));
        // A server value of 1 turns a switch on and any other value turns it off. getVoiceSwitch
        // and the other switch getters write back 1 or 0.
        voiceSwitch.setChecked(setting.getVoice_switch() == 1);
        videoSwitch.setChecked(setting.getVideo_switch() == 1);
        voicePriceEdit.setText(String.valueOf(setting.getVoice_call_price()));
        videoPriceEdit.setText(String.valueOf(setting.getVideo_call_price()));
        displaySwitch.setChecked(setting.getDisplay() == 1);
    }

    @Override
    public void requestFail(String msg) {
        hideDialog();
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public String getAudioFile() {
        return audioFile;
    }

    @Override
    public String getAudioDuration() {
        return String.valueOf(audioDuration);
    }

    @Override
    public int getVoiceSwitch() {
        return voiceSwitch.isChecked() ? 1 : 0;
    }

    @Override
    public int getVideoSwitch() {
        return videoSwitch.isChecked() ? 1 : 0;
    }

    @Override
    public int getVoicePrice() {
        return priceOf(voicePriceEdit);
    }

    @Override
    public int getVideoPrice() {
        return priceOf(videoPriceEdit);
    }

    @Override
    public int getDisplay() {
        return displaySwitch.isChecked() ? 1 : 0;
    }

    private static int priceOf(TextView edit) {
        String text = edit.getText().toString().trim();
        // For example, " 30 " trims to 30 and an empty field gives 0. Text that is not a whole
        // number makes Integer.parseInt throw NumberFormatException.
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }
}
