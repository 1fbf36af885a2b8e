/*
 * Gates VIP-only actions on the logged-in user's smVipType and maps numeric status, type and rank
 * codes, from the account or from server strings, to drawables, labels and view visibility. The
 * instance methods read the current user through AccountHandler. When access is refused, they show
 * one of three SmCustomizeDialog fields, each built from the constructor's Context on first use
 * and reused afterwards, whose right button routes through ARoutUtil. The static helpers hold no
 * state. Each String overload parses with Integer.valueOf and delegates to its int overload, and
 * most of them swallow parse failures.
 */
package com.lanririo.guimi.ui.sm.smUIUtil;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.dialog.SmCustomizeDialog;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.ARoutUtil;

public class SmCertificationUtil {
    /**
     * Held for the lifetime of this object and used only when a dialog is first built.
     */
    private Context context;

    public SmCertificationUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when smVipType is 1. Type 2 shows the expired dialog, and any other value
     * shows vipDialog; both of those return false. Example: smVipType 0 fails isSmVipExpired and
     * then fails isSmVip, so vipDialog appears and the result is false.
     */
    public boolean checkVipPermmision() {
        boolean canUpdate = false;
        if (isSmVipExpired()) {
            showVipExpiredDialog();
        } else {
            if (!isSmVip()) {
                showVipDialog();
            } else {
                canUpdate = true;
            }
        }
        return canUpdate;
    }
/**
 * Users whose gender is 0 pass without any VIP check. For every other gender the same
 * expired-then-not-VIP order applies, so a dialog is shown and false is returned unless smVipType
 * is 1.
 */
public boolean isCanUpdateIdPhoto(){
    boolean canUpdate = true;
    if((AccountHandler.getInstance().getLoginUser()).getGender()!=0){
        if (isSmVipExpired()) {
            showVipExpiredDialog();
            canUpdate =false;
        } else {
                    if (!isSmVip()){
                        showVipDialog();
                        canUpdate =false;
                    }
        }
    }




    return canUpdate;
}

    /**
     * Makes the same decision as the no-argument version, but the non-VIP case shows
     * uncertifiedDialog instead of vipDialog, and the listener is handed to the builders for the
     * left button.
     */
    public boolean checkVipPermmision(SmCustomizeDialog.OnLeftBtnClickListener onLeftBtnClickListener) {
        boolean canUpdate = false;
        if (isSmVipExpired()) {
            showVipExpiredDialog(onLeftBtnClickListener);
        } else {
            if (!isSmVip()) {
                showVipDialog(onLeftBtnClickListener);
            } else {
                canUpdate = true;
            }
        }
        return canUpdate;
    }

    /**
     * 开通认证
     */
    private static void openPreCertification() {
        ARoutUtil.navigate("/sm/pre_certification");


    }

    /**
     * Each dialog is created once per instance and then reused, so a left-button listener passed
     * on a later call is not applied. vipExpiredDialog is shared by both showVipExpiredDialog
     * overloads, so whichever runs first decides whether it carries a left-button listener.
     */
    private SmCustomizeDialog uncertifiedDialog;
    private SmCustomizeDialog vipDialog;
    private SmCustomizeDialog vipExpiredDialog;

    /**
     * Backs the listener overload of checkVipPermmision. Its text says certification is missing,
     * and its right button opens the pre-certification route rather than the VIP route.
     */
    private void showVipDialog(SmCustomizeDialog.OnLeftBtnClickListener onLeftBtnClickListener) {

        if (uncertifiedDialog == null) {
            uncertifiedDialog = new SmCustomizeDialog.Builder(context).content("您尚未进行认证，无法发布推荐照片，现在认证还将免费获得会员大礼包")
                    .title("未认证")
                    .leftBtnStr("取消")
                    .rightBtnStr("认证").rightBtnClickListener(
                            new SmCustomizeDialog.OnRightBtnClickListener() {
                                public void onRightBtnClick() {
                                    openPreCertification();
                                }
                            })
                    .leftBtnClickListener(onLeftBtnClickListener).build();
        }
        uncertifiedDialog.show();
    }

    /**
     * 展示dialog
     */
    private void showVipDialog() {
        // The right button opens /sm/vip_kind; no left-button listener is set on this dialog.
        if (vipDialog == null) {
            vipDialog = new SmCustomizeDialog.Builder(context)
                    .content("尚未开通会员功能，无法进行相关的操作。开通会员，获取更多权益。")
                    .title("会员专属")
                    .leftBtnStr("取消").rightBtnStr("确认").rightBtnClickListener(
                            new SmCustomizeDialog.OnRightBtnClickListener() {
                                public void onRightBtnClick() {
                                    ARoutUtil.navigate("/sm/vip_kind");
                                }
                            })
                    .build();
        }
        vipDialog.show();
    }

    private void showVipExpiredDialog(SmCustomizeDialog.OnLeftBtnClickListener onLeftBtnClickListener) {

        if (vipExpiredDialog == null) {
            vipExpiredDialog = new SmCustomizeDialog.Builder(context).content("会员已过期，无法进行相关的操作。开通会员，获取更多权益。")
                    .title("会员已过期")
                    .leftBtnStr("取消")
                    .rightBtnStr("确认").rightBtnClickListener(
                            new SmCustomizeDialog.OnRightBtnClickListener() {
                                @Override
                                public void onRightBtnClick() {

                                    ARoutUtil.navigate("/sm/vip_kind");
                                }
                            }).leftBtnClickListener(onLeftBtnClickListener)
                    .build();
        }
        vipExpiredDialog.show();
    }

    /**
     * 会员过期
     */
    private void showVipExpiredDialog() {
        // Builds only while vipExpiredDialog is still null, so if the listener overload built it
        // first, this call reuses that dialog together with its listener.
        if (vipExpiredDialog == null) {
            vipExpiredDialog = new SmCustomizeDialog.Builder(context)
                    .content("会员已过期，无法进行相关的操作。开通会员，获取更多权益。")
                    .title("会员已过期")
                    .leftBtnStr("取消")
                    .rightBtnStr("确认").rightBtnClickListener(
                            new SmCustomizeDialog.OnRightBtnClickListener() {
                                @Override
                                public void onRightBtnClick() {
                                    ARoutUtil.navigate("/sm/vip_kind");
                                }
                            })
                    .build();
        }
        vipExpiredDialog.show();
    }

    public static boolean isCertifyPass() {
        // Status 2 counts as passed. This requires a logged-in user, because the result of
        // getLoginUser() is used directly.
        return AccountHandler.getInstance().getLoginUser().getCertificteStatue() == 2;
    }

    public static boolean isUserCertifyPass(int certifyStatus) {
        return certifyStatus == 2;
    }

    public static boolean isCertifyNotPass() {
        // Statuses 0 and 3 count as not passed and 2 as passed, so 1 and any other value are
        // neither passed nor not passed.
        return (AccountHandler.getInstance().getLoginUser().getCertificteStatue() == 0) || (AccountHandler.getInstance().getLoginUser().getCertificteStatue() == 3);
    }

    public static boolean isUserCertifyPass(String certifyStatus) {
        boolean isUserCertifyPass = false;
        try {
            // Integer.valueOf throws NumberFormatException for null, empty or non-numeric text, so
            // all of those yield false; "2" yields true.
            isUserCertifyPass = isUserCertifyPass(Integer.valueOf(certifyStatus));
        } catch (NumberFormatException e) {

        }
        return isUserCertifyPass;
    }

    /**
     * Within this class smVipType 1 means active VIP and 2 means expired, so isSmVip and
     * isSmVipExpired never both hold.
     */
    public static boolean isSmVip() {
        return AccountHandler.getInstance().getLoginUser().getSmVipType() == 1;
    }

    private static boolean isSmVipExpired() {
        return AccountHandler.getInstance().getLoginUser().getSmVipType() == 2;
    }

    public static boolean isUserInfoCertifyPass(int smVipType) {
        return smVipType == 2;
    }

    public static boolean isUserInfoCertifyPass(String smVipType) {
        return isUserInfoCertifyPass(Integer.valueOf(smVipType));
    }

    public static boolean isUerInfoVip(int smVipType) {
        return smVipType == 1;
    }

    public static void setSmVip(XAADraweeView draweeView, int smVipType) {
        draweeView.setVipAvatar(smVipType);

    }


    public static void setSmVip(XAADraweeView draweeView, String smVipType) {

        // Any exception, including a parse failure, leaves the view unchanged.
        try {
            setSmVip(draweeView, Integer.valueOf(smVipType));
        } catch (Exception e) {
        }

    }

    /**
     * Returns 0 rather than a drawable id when the string does not parse.
     */
    public static int getSmTagResId(String sex) {
        int tagResId = 0;
        try {
            tagResId = getSmTagResId(Integer.valueOf(sex));
        } catch (Exception e) {
        }
        return tagResId;
    }

    public static int getSmTagResId(int sex) {
        int tagResId;
        // 0 maps to the s tag, 1 to the m tag, and every other value, negatives included, to the
        // combined tag.
        switch (sex) {
            case 0:
                tagResId = R.drawable.sm_ic_tag_s;
                break;
            case 1:
                tagResId = R.drawable.sm_ic_tag_m;
                break;
            default:
                tagResId = R.drawable.sm_ic_tag_s_and_m;
                break;
        }
        return tagResId;
    }

    public static int getGenderResId(int gender) {
        int tagResId = 0;
        // Only 1 selects the man tag; 0, 2 or any other value gets the women tag.
        if (gender == 1) {
            tagResId = R.drawable.sm_ic_tag_man;
        } else {
            tagResId = R.drawable.sm_ic_tag_women;
        }


        return tagResId;
    }

    /**
     * 获取用户称号
     */
    public static int getAppellationImage(String certifyResult) {
        int appellationImage = 0;
        try {
            appellationImage = getAppellationImage(Integer.valueOf(certifyResult));
        } catch (Exception e) {
        }
        return appellationImage;
    }

    public static int getAppellationImage(int certifyResult) {
        int appellationImage = 0;
        // Codes 1 to 7 each pick a title drawable; anything else, including 0, leaves the result
        // at 0.
        switch (certifyResult) {
            case 1:
                appellationImage = R.drawable.sm_ci_qt;
                break;
            case 2:
                appellationImage = R.drawable.sm_ic_by;
                break;
            case 3:
                appellationImage = R.drawable.sm_ic_hj;
                break;
            case 4:
                appellationImage = R.drawable.sm_ic_bj;
                break;
            case 5:
                appellationImage = R.drawable.sm_ic_zs;
                break;
            case 6:
                appellationImage = R.drawable.sm_ic_xy;
                break;
            case 7:
                appellationImage = R.drawable.sm_ic_wz;
                break;
        }
        return appellationImage;
    }

    public static void setVipImg(ImageView vipImg, String certifyResult) {
        try {
            setVipImg(vipImg, Integer.valueOf(certifyResult));
        } catch (Exception e) {
            // A string that does not parse hides the view, which matches the default branch of the
            // int overload.
            vipImg.setVisibility(View.GONE);
        }
    }


    public static void setVipImg(ImageView vipImg, int certifyResult) {
        switch (certifyResult) {
            case 1:
                vipImg.setVisibility(View.VISIBLE);
                // Clearing the filter removes any gray filter left by an earlier call with 2 on
                // the same view. Status 1 shows the badge in colour, and status 2 shows it grayed.
                vipImg.clearColorFilter();
                vipImg.setImageResource(R.drawable.sm_ic_vip);
                break;
            case 2:
                vipImg.setVisibility(View.VISIBLE);
                avatarGray(vipImg);
                vipImg.setImageResource(R.drawable.sm_ic_vip);
                break;
            default:
                vipImg.setVisibility(View.GONE);
                break;
        }
    }

    private static void avatarGray(ImageView vipImg) {
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns the matrix into a grayscale conversion, so the filter renders the
        // icon in gray while leaving alpha as it was.
        cm.setSaturation(0.0f);
        vipImg.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    /**
     * 获取伴侣类型
     */
    public static String getSMDescription(int wantPartnerType) {
        String wantPartner = "";
        // Codes 1 to 4 map to partner labels; any other value yields the empty string, never null.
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

    /**
     * 设置状态
     */
    public static void setCeritificationStutaVisibleStatu(View statueView, int certificteStatue) {
        // Visible only for status 2, the same value that isCertifyPass treats as passed.
        if (certificteStatue == 2) {
            statueView.setVisibility(View.VISIBLE);
        } else {
            statueView.setVisibility(View.GONE);
        }

    }

    public static void setCeritificationStutaVisibleStatu(View statueView, String certificteStatue) {
        try {
            // On a parse failure the empty catch leaves the view's visibility as it was, whereas
            // setVipImg(String) hides its view.
            setCeritificationStutaVisibleStatu(statueView, Integer.valueOf(certificteStatue));
        } catch (Exception e) {
        }

    }
}
