/*
 * Edits the logged-in user's height and weight, and also accepts WeChat number, QQ number and
 * sm-type changes from small forwarding classes. Every change goes into one params map that is
 * created on first use, so a null map means nothing has been chosen. The title bar's right view
 * submits through a ModifyPersonInfoPresenter, and getParamsMap exposes the map. On success the
 * chosen height and weight are written back to the AccountInfo and the screen finishes; on failure
 * the message is shown as a toast.
 */
package com.lanririo.guimi.ui.sm;

import android.os.Bundle;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.presenter.IView.IModifyView;
import com.lanririo.guimi.presenter.ModifyPersonInfoPresenter;
import com.lanririo.guimi.ui.sm.dialog.HightWeightChooseDialog;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Tools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@Route(path = "/sm/modify_info")
public class SmModifyPersonInfoActivity extends BaseSmActionBarActivity implements IModifyView {

    @BindView(R.id.weight_hight_txt)
    TextView weightHightTxt;
    /**
     * Set from the intent's "modifyType" extra by ARouter.inject in onCreate.
     */
    @Autowired
    public int modifyType;
    @BindView(R.id.stub_wx_layout)
    ViewStub stubWxLayout;
    @BindView(R.id.stub_qq_layout)
    ViewStub stubQqLayout;
    @BindView(R.id.stub_sm_layout)
    ViewStub stubSmLayout;
    private ModifyPersonInfoPresenter presenter;
    /**
     * The keys used are "height", "weight", "weixinNum", "qqNum" and "smType", and every value is
     * a string.
     */
    private Map<String, String> params;
    private String height, weight;
    private EditText inputEdit;
    /**
     * Read when the activity object is constructed, so a user must already be logged in;
     * requestSuccess updates this same instance.
     */
    private AccountInfo accountInfo = AccountHandler.getInstance().getLoginUser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_mofify_info);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        titleBar.setTitle("身高体重");
        titleBar.setMenuText("完成");
        height = "" + accountInfo.getHeight();
        weight = "" + accountInfo.getWeight();
        // Shows the stored values as, for example, "170cm/60kg" for 170 and 60.
        weightHightTxt.setText(String.format(Locale.getDefault(), "%1$dcm/%2$dkg", accountInfo.getHeight(), accountInfo.getWeight()));
        initTitle();
    }

    final void showWeixinKeyboard() {
        Tools.showSoftInput(this, inputEdit);
    }

    final void onWeixinNumChanged(CharSequence sequence) throws Exception {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("weixinNum", sequence.toString());
    }

    final void showQqKeyboard() {
        Tools.showSoftInput(this, inputEdit);
    }

    final void onQqNumChanged(CharSequence sequence) throws Exception {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("qqNum", sequence.toString());
    }

    final void onSmTypeChanged(int type) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("smType", String.valueOf(type));
    }

    @Override
    protected String setTitle() {
        return null;
    }

    private void initTitle() {
        titleBar.setMenuText("提交");
        // Submits only when params exists; otherwise a toast asks for a choice. The dialog is
        // shown after the request has been started.
        titleBar.getRightView().setOnClickListener(v -> {
            if (params != null) {
                if (presenter == null) {
                    presenter = new ModifyPersonInfoPresenter(SmModifyPersonInfoActivity.this);
                }
                presenter.submitUserInfo();
                showSmDialog();
            } else {
                ToastUtil.showToast(v.getContext(), "请选择身高/体重");
            }
        });
    }

    @Override
    public void requestSuccess() {
        // Weight is parsed before height. If the map holds only other keys, params.get returns
        // null, Integer.valueOf throws, and the catch leaves the account unchanged.
        if (params != null) {
            try {
                accountInfo.setWeight(Integer.valueOf(params.get("weight")));
                accountInfo.setHeight(Integer.valueOf(params.get("height")));
            } catch (Exception e) {

            }
        }
        finish();
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void requestFail(String errCode) {
        ToastUtil.showToast(this, errCode);
        hideDialog();
    }

    @Override
    public Map<String, String> getParamsMap() {
        return params;
    }

    /**
     * Builds the chooser on the first tap, then shows the same dialog object on every tap.
     */
    @OnClick(R.id.weight_hight_txt_tip)
    public void onViewClicked() {
        initHeightWeightDialog();
        heightWeightDialog.show();
    }

    /**
     * Created once in initHeightWeightDialog and reused afterwards.
     */
    private HightWeightChooseDialog heightWeightDialog;

    private void initHeightWeightDialog() {
        if (heightWeightDialog == null) {
            // A stored 0 counts as no value, so the dialog starts at 175 or 65 instead. For
            // example, height 0 and weight 58 open the dialog at 175 and 58.
            int initHeight = accountInfo.getHeight() == 0 ? 175 : accountInfo.getHeight();
            int initWeight = accountInfo.getWeight() == 0 ? 65 : accountInfo.getWeight();
            heightWeightDialog = new HightWeightChooseDialog(this);
            heightWeightDialog.setInitHeight(String.valueOf(initHeight))
                    .setInitWeight(String.valueOf(initWeight))
                    .setOnCancleBtnClickListener(() -> {
                        heightWeightDialog.dismiss();
                    }).setOnConfirmBtnClickListener((height, weight) -> {
                // The values arrive as strings, hence %s: "180" and "70" display as "180cm/70kg".
                // Both are always stored under "height" and "weight" together.
                weightHightTxt.setText(String.format("%1$scm/%2$skg", height, weight));
                SmModifyPersonInfoActivity.this.height = height;
                SmModifyPersonInfoActivity.this.weight = weight;
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put("height", SmModifyPersonInfoActivity.this.height);
                params.put("weight", SmModifyPersonInfoActivity.this.weight);
                heightWeightDialog.dismiss();
            });
        }
    }
}
