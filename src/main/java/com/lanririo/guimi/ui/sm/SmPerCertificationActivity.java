/*
 * Shows an activity image and a button that leads to the certification flow. onCreate starts
 * loading the image behind a dialog; the presenter returns the data through handleRusultInfo and
 * finishes with requestSuccess or requestFail. Each onResume reads the logged-in user's
 * certificate status and sets the title and button to match.
 */
package com.lanririo.guimi.ui.sm;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.presenter.ActivityImagePresenter;
import com.lanririo.guimi.presenter.IView.IActiveImageView;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.sm.SmActivityImageInfo;

@Route(path = "/sm/pre_certification")
public class SmPerCertificationActivity extends BaseSmActionBarActivity implements IActiveImageView {

    @BindView(R.id.active_view)
    XAADraweeView activeView;
    /**
     * When true, onCreate starts the screen with the button disabled and the checking label.
     */
    @Autowired
    public boolean isChecking = false;
    @BindView(R.id.certification_btn)
    Button certificationBtn;
    /**
     * Created with the activity as its view when the object is constructed, before onCreate runs.
     */
    private ActivityImagePresenter presenter = new ActivityImagePresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_pre_certification);
        ButterKnife.bind(this);
        if (isChecking) {
            titleBar.setTitle("审核中");
            certificationBtn.setText("审核中");
            certificationBtn.setEnabled(false);
        }
        // The dialog is hidden in requestSuccess or requestFail.
        showSmDialog();
        presenter.loadActivityImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AccountInfo mLoginUser = AccountHandler.getInstance().getLoginUser();
        // Runs on every return to the screen, and after onCreate on the first start, so it
        // overrides the isChecking setup. Status 1 disables the button; statuses 2 and 3 enable it
        // with different labels; any other value leaves the title and button unchanged.
        switch (mLoginUser.getCertificteStatue()) {
            case 1:
                titleBar.setTitle("审核中");
                certificationBtn.setText("审核中");
                certificationBtn.setEnabled(false);
                break;
            case 2:
                titleBar.setTitle("审核通过");
                certificationBtn.setText("审核通过");
                certificationBtn.setEnabled(true);
                break;
            case 3:
                titleBar.setTitle("审核失败");
                certificationBtn.setText("重新审核");
                certificationBtn.setEnabled(true);
                break;
        }
    }

    @Override
    protected String setTitle() {
        return getString(R.string.immediate_certificatiion);
    }

    @OnClick(R.id.certification_btn)
    public void onViewClicked() {
        ARoutUtil.navigate("/sm/start_certification");
        // Because this activity finishes, going back from the next screen skips it.
        finish();
    }

    @Override
    public void requestSuccess() {
        hideDialog();
    }

    @Override
    public void requestFail(String errMsg) {
        hideDialog();
        ToastUtil.showToast(this, errMsg);
    }

    @Override
    public void handleRusultInfo(SmActivityImageInfo activityImageInfo) {
        // Puts the first image from the loaded data into activeView.
        presenter.bindFirstAdImage(activeView, activityImageInfo);
    }

    @Override
    public int getType() {
        // Returns the fixed value 7 through IActiveImageView.
        return 7;
    }
}
