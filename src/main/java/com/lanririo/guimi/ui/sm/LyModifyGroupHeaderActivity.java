/*
 * Screen for editing a group's avatar pictures, up to six, built on HeadActivity's shared
 * headList, uploadMarks, grid adapter and crop flow. initData fills headList with the existing
 * picture strings plus a trailing "" add slot, and fills uploadMarks with the same strings.
 * beginCrop puts cropped Uris into headList and marks their positions with a "new_" prefix. On
 * save, the lists are split into the new Uris to upload, their positions, and the string form of
 * every picture. These are exposed through the IModifyGroupHeaderView getters, and
 * ModifyGroupHeaderPresenter.submit is called to send them.
 */
package com.lanririo.guimi.ui.sm;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.sm.LyGroupProfileChangeEvent;
import com.lanririo.guimi.presenter.IView.IModifyGroupHeaderView;
import com.lanririo.guimi.presenter.ModifyGroupHeaderPresenter;
import com.lanririo.guimi.ui.HeadActivity;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.ui.widget.adapter.HeadGridViewAdapter;
import com.lanririo.guimi.vo.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/ly/modify_group_header")
public class LyModifyGroupHeaderActivity extends HeadActivity implements IModifyGroupHeaderView {

    @Autowired
    public GroupInfo groupInfo;

    /**
     * Uris of the pictures marked new at save time, in grid order; rebuilt on every save.
     */
    private List<Uri> uploadUris;

    /**
     * Grid indexes, as strings, of the entries in uploadUris, in the same order and with the same
     * length.
     */
    private List<String> paramsPositions;

    /**
     * String form of every picture in the grid, existing and new, excluding the trailing add slot.
     */
    private List<String> reallyUriList;

    private ModifyGroupHeaderPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so groupInfo is already set if HeadActivity's setup
        // calls initData.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // With 4 existing pictures, headList becomes the 4 strings plus "", and uploadMarks the 4
        // strings; with 6, no add slot is appended, so the grid is full.
        if (groupInfo != null && groupInfo.groupPics != null) {
            for (int i = 0; i < groupInfo.groupPics.length; i++) {
                headList.add(groupInfo.groupPics[i]);
                uploadMarks.add(groupInfo.groupPics[i]);
            }
            if (groupInfo.groupPics.length < 6) {
                headList.add("");
            }
        } else {
            // With no group or no pictures, the grid shows only the add slot and uploadMarks stays
            // empty.
            headList.add("");
        }
        headAdapter = new HeadGridViewAdapter(headList, this);
        headAdapter.setUpdateHeadImageListener(updateHeadImageListener);
        headGridView.setAdapter(headAdapter);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE_RIGHT_TEXT);
        getTitleBar().getLeftButton().setTag( 0 );
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        getTitleBar().getRightButton().setTag( 1 );
        getTitleBar().getRightButton().setOnClickListener(v -> saveGroupHeaders());
        getTitleBar().getTitleText().setText("群头像");
        getTitleBar().getRightText().setText(getString(R.string.save));
    }

    private void saveGroupHeaders() {
        initUploadUris();
        initParamsPositions();
        initReallyImageUriList();
        // Looping over uploadMarks rather than headList skips the trailing "" slot, since
        // uploadMarks has one entry per real picture. Example: marks ["a", "new_1"] give
        // uploadUris [the Uri at 1], paramsPositions ["1"] and reallyUriList ["a", that Uri's
        // string].
        for (int i = 0; i < uploadMarks.size(); i++) {
            if (uploadMarks.get(i).contains("new_")) {
                // A "new_" mark means beginCrop stored a Uri at this index, so the cast holds.
                uploadUris.add((Uri) headList.get(i));
                paramsPositions.add(String.valueOf(i));
            }
            if (headList.get(i) instanceof String) {
                reallyUriList.add((String) headList.get(i));
            } else {
                reallyUriList.add(headList.get(i).toString());
            }
        }
        // Empty only when the grid holds no pictures; then a warning is shown instead of
        // submitting.
        if (reallyUriList != null && reallyUriList.size() > 0) {
            initPresenter();
            showSmDialog();
            presenter.submit();
        } else {
            requestFail("请选择图片");
        }
    }

    /**
     * Reuses one list and clears it, so a second save does not keep entries from the first; the
     * other two helpers below follow the same rule.
     */
    private void initUploadUris() {
        if (uploadUris == null) {
            uploadUris = new ArrayList<>();
        }
        uploadUris.clear();
    }

    private void initParamsPositions() {
        if (paramsPositions == null) {
            paramsPositions = new ArrayList<>();
        }
        paramsPositions.clear();
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new ModifyGroupHeaderPresenter(this);
        }
    }

    private void initReallyImageUriList() {
        if (reallyUriList == null) {
            reallyUriList = new ArrayList<>();
        }
        reallyUriList.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void beginCrop(Uri uri) {
        // Prefers the Uri recorded in cropUriMap for this source, falling back to the one passed
        // in.
        Uri source = cropUriMap.get(uri) != null ? cropUriMap.get(uri) : uri;
        if (isAppend) {
            // Fewer than 6 entries means the last one is the "" add slot: it is replaced by the
            // picture and a new slot appended, so 3 pictures plus slot (4) become 4 pictures plus
            // slot (5). At 5 pictures plus slot (6), the next append overwrites index 5, which
            // caps the grid at 6 pictures with no slot.
            if (headList.size() < 6) {
                headList.remove(headList.size() - 1);
                headList.add(source);
                headList.add("");
                uploadMarks.add("new_" + editPosition);
            } else {
                headList.set(5, source);
                uploadMarks.add("new_" + editPosition);
            }
        } else {
            // Editing an existing cell replaces its picture and marks it as new, so saving uploads
            // it.
            headList.set(editPosition, source);
            uploadMarks.set(editPosition, "new_" + editPosition);
        }
        headAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestSuccess() {
        hideDialog();
        // Posts a LyGroupProfileChangeEvent with code 3 and empty text, then shows the result tip
        // and finishes.
        EventBus.getDefault().post(new LyGroupProfileChangeEvent(3, ""));
        SmUITool.showActivityResultTipMsgAndFinish(this, "操作成功");
    }

    @Override
    public void requestFail(String errorMsg) {
        hideDialog();
        SmUITool.showActivityWarningTipMsg(this, errorMsg);
    }

    @Override
    public void doSubmitSuccess(String msg) {

    }

    @Override
    public List<String> getParmsPosition() {
        return paramsPositions;
    }

    @Override
    public String getGroupId() {
        return groupInfo != null ? groupInfo.groupId : null;
    }

    @Override
    public List<String> getReallyUriList() {
        return reallyUriList;
    }

    @Override
    public String getCertificationDesc() {
        return null;
    }

    @Override
    public List<Uri> getUris() {
        return uploadUris;
    }
}
