/*
 * Stateless UI helpers: picking the first avatar URL from a comma list, showing timed tip dialogs
 * on a BaseActivity, turning gender and partner codes into labels, and offering a balance dialog
 * that leads to recharge. The four tip methods share one pattern. Each shows a tip dialog, posts a
 * runnable that dismisses it 1.5 seconds later on the window's decor view, and registers a finish
 * listener that removes that runnable. The error variant and the AndFinish variant also finish the
 * activity when the tip is dismissed. The certification label methods combine
 * SmCertificationUtil's pass check with getCertificationShowInfo.
 */
package com.lanririo.guimi.ui.sm.smUIUtil;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.lanririo.guimi.Define;
import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.ui.BaseActivity;
import com.lanririo.guimi.ui.RechargeCenterActivity;
import com.lanririo.guimi.ui.widget.ComDialog;
import com.lanririo.guimi.util.net.ParamsUtils;
import com.lanririo.guimi.vo.Userinfo;

public class SmUITool {


    /**
     * Example: "a.jpg,b.jpg" yields the URL built from IMAGE_URL_PREFIX + "a.jpg", while null or
     * empty input returns the empty string.
     */
    public static String getAvartarUrl(String avartars) {
        String avartarUrl = "";
        if (!TextUtils.isEmpty(avartars)) {
            String[] avartarArr = avartars.split(",");
            // The length check matters because split drops trailing empty strings, so an input of
            // "," produces an empty array and the method returns the empty string.
            if (avartarArr.length > 0) {
                avartarUrl = ParamsUtils.buildUrl(Define.IMAGE_URL_PREFIX + avartarArr[0]);
            }
        }
        return avartarUrl;
    }

    public static void showActivityErrorMsg(final BaseActivity baseActivity, String errorMsg) {
        // Does nothing for a destroyed activity: no dialog is shown and nothing is posted.
        if (!baseActivity.isDestroyed()) {
            QMUITipDialog tipDialog;
            tipDialog = new QMUITipDialog.Builder(baseActivity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    .setTipWord(errorMsg)
                    .create();
            tipDialog.show();
            // Any dismissal, whether by the timed runnable or otherwise, finishes the activity
            // unless it is already destroyed.
            tipDialog.setOnDismissListener(dialog -> {
                if (!baseActivity.isDestroyed()) {
                    baseActivity.finish();
                }
            });

            // Exceptions from dismiss are swallowed, so a late dismissal does not propagate an
            // error.
            Runnable runnable = () -> {
                try {
                    tipDialog.dismiss();
                } catch (Exception e) {
                }
            };
            // When the activity finishes, the pending dismiss is removed from the decor view's
            // queue so it does not run afterwards.
            baseActivity.setFinishListener(() -> {
                baseActivity.getWindow().getDecorView().removeCallbacks(runnable);
            });
            // The tip dismisses itself 1500 ms after being shown.
            baseActivity.getWindow().getDecorView().postDelayed(runnable, 1500);
        }
    }

    /**
     * Uses the same timing as showActivityErrorMsg, but with a success icon and no dismiss
     * listener, so the activity stays open.
     */
    public static void showActivityResultTipMsg(final BaseActivity baseActivity, String tipMsg) {
        if (!baseActivity.isDestroyed()) {
            QMUITipDialog tipDialog;
            tipDialog = new QMUITipDialog.Builder(baseActivity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    .setTipWord(tipMsg)
                    .create();
            tipDialog.show();

            Runnable runnable = () -> {
                try {
                    tipDialog.dismiss();
                } catch (Exception e) {
                }
            };
            baseActivity.setFinishListener(() -> {
                baseActivity.getWindow().getDecorView().removeCallbacks(runnable);
            });
            baseActivity.getWindow().getDecorView().postDelayed(runnable, 1500);
        }
    }

    /**
     * Info-icon variant; like showActivityResultTipMsg, it leaves the activity open.
     */
    public static void showActivityWarningTipMsg(final BaseActivity baseActivity, String tipMsg) {
        if (!baseActivity.isDestroyed()) {
            QMUITipDialog tipDialog;
            tipDialog = new QMUITipDialog.Builder(baseActivity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                    .setTipWord(tipMsg)
                    .create();
            tipDialog.show();

            Runnable runnable = () -> {
                try {
                    tipDialog.dismiss();
                } catch (Exception e) {
                }
            };
            baseActivity.setFinishListener(() -> {
                baseActivity.getWindow().getDecorView().removeCallbacks(runnable);
            });
            baseActivity.getWindow().getDecorView().postDelayed(runnable, 1500);
        }
    }

    public static void showActivityResultTipMsgAndFinish(final BaseActivity baseActivity, String tipMsg) {
        if (!baseActivity.isDestroyed()) {
            QMUITipDialog tipDialog;
            tipDialog = new QMUITipDialog.Builder(baseActivity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    .setTipWord(tipMsg)
                    .create();
            // The dismiss listener is set before show here, so the activity finishes once the
            // success tip closes.
            tipDialog.setOnDismissListener(dialog -> {
                if (!baseActivity.isDestroyed()) {
                    baseActivity.finish();
                }
            });
            tipDialog.show();

            Runnable runnable = () -> {
                try {
                    tipDialog.dismiss();
                } catch (Exception e) {

                }
            };
            baseActivity.setFinishListener(() -> {
                baseActivity.getWindow().getDecorView().removeCallbacks(runnable);
            });
            baseActivity.getWindow().getDecorView().postDelayed(runnable, 1500);
        }

    }

    public static String getCertificationShowInfo(int gender) {
        String certificationShowInfo = null;
        // Codes 1 to 4 map to certification labels. There is no default branch, so any other code
        // returns null.
        switch (gender) {
            case 1:
                certificationShowInfo = "夫妻认证";
                break;
            case 2:
                certificationShowInfo = "情侣认证";
                break;
            case 3:
                certificationShowInfo = "单女认证";
                break;
            case 4:
                certificationShowInfo = "单男认证";
                break;


        }

        return certificationShowInfo;
    }

    public static String getCertificationShowInfo(String gender) {
        String certificationShowInfo = null;
        try {
            // Null or non-numeric text makes Integer.valueOf throw, so the result stays null.
            certificationShowInfo = getCertificationShowInfo(Integer.valueOf(gender));
        } catch (Exception e) {
        }

        return certificationShowInfo;
    }

    public static boolean isValidCertificationStr(String gender) {
        // TextUtils.isEmpty treats null as empty, so a code outside 1 to 4, or an unparsable
        // string, counts as invalid.
        return !TextUtils.isEmpty(getCertificationShowInfo(gender));

    }

    public static boolean isValidCertificationStr(int gender) {
        return !TextUtils.isEmpty(getCertificationShowInfo(gender));
    }

    /**
     * Uses the same mapping as SmCertificationUtil.getSMDescription: codes 1 to 4 give partner
     * labels, and anything else gives the empty string.
     */
    public static String getPartnerTypeStr(int wantPartnerType) {
        String wantPartner = "";
        switch (wantPartnerType) {
            case 1:
                wantPartner = "夫妻";
                break;
            case 2:
                wantPartner = "情侣";
                break;
            case 3:
                wantPartner = "单女";
                break;
            case 4:
                wantPartner = "单男";
                break;
            default:
                wantPartner = "";
        }
        return wantPartner;
    }

    public static void setCertificationStr(TextView certifyResult, Userinfo userinfo) {
        // Shows the label only when the certification status is 2 and the gender code is 1 to 4.
        // Example: status 2 with gender 3 shows the case-3 label, while status 1 hides the view
        // whatever the gender.
        if (SmCertificationUtil.isUserCertifyPass(userinfo.getCertifyStatus())  && isValidCertificationStr(userinfo.getGender())) {
            certifyResult.setVisibility(View.VISIBLE);
            certifyResult.setText(getCertificationShowInfo(userinfo.getGender()));
        } else {
            certifyResult.setVisibility(View.GONE);
        }
    }
    /**
     * Applies the same rule to an AccountInfo, whose status comes from getCertificteStatue.
     */
    public static void setCertificationStr(TextView certifyResult, AccountInfo userinfo) {
        if (SmCertificationUtil.isUserCertifyPass(userinfo.getCertificteStatue())  && isValidCertificationStr(userinfo.getGender())) {
            certifyResult.setVisibility(View.VISIBLE);
            certifyResult.setText(getCertificationShowInfo(userinfo.getGender()));
        } else {
            certifyResult.setVisibility(View.GONE);
        }
    }
    public static void showInsufficientBalanceDialog(Context context){
        final ComDialog insufficientCurrencyDialog = new ComDialog(context,
                "余额不足"
                , "您的账户余额不足，是否充值?", ComDialog.TYPE_TWO_BUTTONS,
                context.getResources().getString(R.string.dialog_cancel),
                "充值",  true);
        // onCancelClick is empty. Confirm opens RechargeCenterActivity with a "source" extra taken
        // from the give_gifts string resource.
        insufficientCurrencyDialog.setOnCommonDialogClickListener(new ComDialog.OnCommonDialogClickListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(context, RechargeCenterActivity.class);
                intent.putExtra("source", context.getResources().getString(R.string.give_gifts));
                context.startActivity(intent);
            }
        });
        insufficientCurrencyDialog.show();
    }
}
