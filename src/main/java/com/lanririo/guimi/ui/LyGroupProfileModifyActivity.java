/*
 * Loads the group and the edit kind from the route extras, shows only the matching editor and
 * keeps a live length counter on both editors. Save trims the chosen editor's text and rejects it
 * when empty. Otherwise it puts the text into paramsMap under group_name or group_description and
 * starts the presenter behind a progress dialog. getGroupId and getParamsMap supply the request,
 * and requestSuccess, requestFail and mofifySuccess take its outcome.
 */
package com.lanririo.guimi.ui;

import android.os.Bundle;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.sm.LyGroupProfileChangeEvent;
import com.lanririo.guimi.presenter.GroupProfileModifyPresenter;
import com.lanririo.guimi.presenter.IView.IGroupProfileModifyView;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.vo.GroupInfo;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits a group's name (modifyType 0) or description (modifyType 1): one editor shows, with a
 * character counter, and save sends the new text through GroupProfileModifyPresenter.
 */
@Route(path = "/ly/group_profile_modify")
public class LyGroupProfileModifyActivity extends BaseActionBarActivity implements IGroupProfileModifyView {
    /**
     * Any modifyType other than MODIFY_NAME is treated as a description edit.
     */
    public static final int MODIFY_NAME = 0;
    public static final int MODIFY_DESCRIPTION = 1;
    /**
     * Editor caps in characters, enforced by watchLength and shown in the counters.
     */
    private static final int NAME_MAX = 15;
    private static final int DESCRIPTION_MAX = 200;

    /**
     * Filled by ARouter injection in onCreate; groupInfo stays null when the extra is missing.
     */
    @Autowired
    public GroupInfo groupInfo;
    @Autowired
    public int modifyType;

    @BindView(R.id.name_num_tip_txt)
    TextView nameNumTipTxt;
    @BindView(R.id.name_edit_txt)
    EditText nameEditTxt;
    @BindView(R.id.name_modify_group)
    Group nameModifyGroup;
    @BindView(R.id.desc_num_tip_txt)
    TextView descNumTipTxt;
    @BindView(R.id.desc_edit_txt)
    EditText descEditTxt;
    @BindView(R.id.desc_modify_group)
    Group descModifyGroup;

    private Unbinder unbinder;
    private GroupProfileModifyPresenter presenter;
    /**
     * Reused between saves and cleared before each submit, so it holds only the one field being
     * changed.
     */
    private final Map<String, String> paramsMap = new HashMap<>();
    /**
     * Holds the text-change subscriptions so onDestroy can end them before the views are unbound.
     */
    private final CompositeDisposable textWatchers = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before modifyType and groupInfo are read below and in initTitleBar.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.ly_activity_group_profile_modify);
        unbinder = ButterKnife.bind(this);
        initTitleBar();
        boolean editName = modifyType == MODIFY_NAME;
        nameModifyGroup.setVisibility(editName ? View.VISIBLE : View.GONE);
        descModifyGroup.setVisibility(editName ? View.GONE : View.VISIBLE);
        // Both editors are filled even though one stays hidden, so both counters start from the
        // current values.
        if (groupInfo != null) {
            nameEditTxt.setText(groupInfo.title);
            descEditTxt.setText(groupInfo.description);
        }
        // RxTextView emits the current text on subscribe, so each counter is set at once; a
        // 6-character name shows 6 against 15.
        watchLength(nameEditTxt, nameNumTipTxt, NAME_MAX);
        watchLength(descEditTxt, descNumTipTxt, DESCRIPTION_MAX);
    }

    private void initTitleBar() {
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE_RIGHT_TEXT);
        getTitleBar().getTitleText().setText(modifyType == MODIFY_NAME
                ? R.string.group_modify_name_title : R.string.group_modify_desc_title);
        getTitleBar().getRightText().setText(R.string.save);
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        getTitleBar().getRightButton().setOnClickListener(v -> submit());
    }

    /** Cuts the text at max characters and shows "count/max" in tipText. */
    private void watchLength(EditText editText, TextView tipText, int max) {
        textWatchers.add(RxTextView.textChanges(editText).subscribe(text -> {
            // Setting the cut text fires another change event that passes this check; pasting the
            // name up to 17 characters leaves 15 and a counter of 15 of 15, with the cursor at the
            // end.
            if (text.length() > max) {
                editText.setText(text.subSequence(0, max));
                editText.setSelection(max);
            }
            // Reads the editor rather than text, so after a cut it counts what is actually kept.
            tipText.setText(String.format(getString(R.string.group_modify_count), editText.getText().length(), max));
        }));
    }

    /**
     * Trimmed, so text of only spaces counts as empty in submit.
     */
    private String getModifiedText() {
        return (modifyType == MODIFY_NAME ? nameEditTxt : descEditTxt).getText().toString().trim();
    }

    private void submit() {
        if (TextUtils.isEmpty(getModifiedText())) {
            SmUITool.showActivityWarningTipMsg(this, getString(modifyType == MODIFY_NAME
                    ? R.string.group_modify_name_empty : R.string.group_modify_desc_empty));
            return;
        }
        // Only one key is sent: group_name for a name edit, group_description otherwise.
        paramsMap.clear();
        paramsMap.put(modifyType == MODIFY_NAME ? "group_name" : "group_description", getModifiedText());
        // Created on the first save that passes the empty check and reused for later saves.
        if (presenter == null) {
            presenter = new GroupProfileModifyPresenter(this);
        }
        showSmDialog();
        presenter.submitModify();
    }

    @Override
    public String getGroupId() {
        return groupInfo != null ? groupInfo.groupId : null;
    }

    @Override
    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    @Override
    public void requestSuccess() {
        hideDialog();
    }

    @Override
    public void requestFail(String msg) {
        hideDialog();
        SmUITool.showActivityWarningTipMsg(this, msg);
    }

    /**
     * Updates the passed groupInfo in place, posts the new text with modifyType, then shows the
     * success tip and finishes.
     */
    @Override
    public void mofifySuccess() {
        if (groupInfo != null) {
            if (modifyType == MODIFY_NAME) {
                groupInfo.title = getModifiedText();
            } else {
                groupInfo.description = getModifiedText();
            }
        }
        EventBus.getDefault().post(new LyGroupProfileChangeEvent(modifyType, getModifiedText()));
        SmUITool.showActivityResultTipMsgAndFinish(this, getString(R.string.group_modify_success));
    }

    @Override
    protected void onDestroy() {
        // Ending the subscriptions before unbind keeps text events from reaching unbound views;
        // the presenter is detached only if a save created it.
        textWatchers.dispose();
        if (presenter != null) {
            presenter.detachView();
        }
        unbinder.unbind();
        super.onDestroy();
    }
}
