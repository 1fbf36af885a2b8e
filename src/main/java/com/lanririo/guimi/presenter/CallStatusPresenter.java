/*
 * Tracks one call in a local CallStatuLocalInfo record and in the server's start and end packets.
 * start stamps the record, saves it, sends the start packet and starts a timer that keeps saving a
 * fresh update time. The packet callbacks set startStatus and endStatus. All database work goes as
 * messages to a per-instance HandlerThread (0 saves, 1 finishes, 2 deletes), so writes run in
 * posting order. Finishing releases both packet presenters, closes the database, quits the thread
 * and triggers CallReportStatuPresenter.
 */
package com.lanririo.guimi.presenter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.aifuns.database.DatabaseManager;
import com.aifuns.database.local.CallStatuLocalInfo;
import com.aifuns.forever.connect.model.CallEndReadPacket;
import com.aifuns.forever.connect.presenter.BaseCallback;
import com.aifuns.forever.connect.presenter.CallEndPacketCallback;
import com.aifuns.forever.connect.presenter.EndCallPresenter;
import com.aifuns.forever.connect.presenter.StartCallPresenter;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.event.sm.CallInsufficientBalanceEvent;
import com.lanririo.guimi.huanxin.HXHelper;
import com.lanririo.guimi.service.VideoCallService;
import com.lanririo.guimi.service.VoiceCallService;
import com.lanririo.guimi.util.HxUtils;
import com.lanririo.guimi.util.LogUtils;
import com.lanririo.guimi.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class CallStatusPresenter {

    /**
     * The one record for this call; the timer, both packet callbacks and the handler thread all
     * read and write it.
     */
    private final CallStatuLocalInfo statuInfo = new CallStatuLocalInfo();

    private final StartCallPresenter startPresenter;

    private final EndCallPresenter endPresenter;

    /**
     * Set on the handler thread when finishing runs and read by stop from other threads, hence
     * volatile.
     */
    private volatile boolean stopped = false;

    /**
     * Set by end, so that stop leaves finishing to the end packet callbacks.
     */
    private volatile boolean endRequested = false;

    private Disposable timerDisposable;

    private final String chatUserName;

    private final String callerAiaiNum;

    private final String callId;

    private final int callType;

    /**
     * Its looper quits when the call finishes, after which messages sent to it are no longer
     * delivered.
     */
    private InnerHandler handler;

    public CallStatusPresenter(String chatUserName,
                                String callerAiaiNum,
                                String callId,
                                int calltyp) {
        this.chatUserName = chatUserName;
        this.callerAiaiNum = callerAiaiNum;
        this.callId = callId;
        this.callType = calltyp;
        this.startPresenter = new StartCallPresenter(new StarPacketSendCallback());
        this.endPresenter = new EndCallPresenter(new EndPacketSendCallback());

        statuInfo.setCallType(calltyp);
        statuInfo.setCallerAiaiNum(callerAiaiNum);
        statuInfo.setChatUserName(chatUserName);
        statuInfo.setCallId(callId);

        HandlerThread handlerThread = new HandlerThread("CallStatus");
        handlerThread.start();
        this.handler = new InnerHandler(handlerThread.getLooper());
    }

    private void saveRecord(){
        handler.sendEmptyMessage(0);
    }

    private void deleteRecord(){
        handler.sendEmptyMessage(2);
    }

    private void finishCall(){
        handler.sendEmptyMessage(1);
    }

    public void start(){
        statuInfo.setStartTime(System.currentTimeMillis());
        // A start status of 0 is saved first, so a record exists even if the start packet never
        // gets an answer; the start callback sets 1 on success.
        statuInfo.setStartStatus(0);
        saveRecord();
        startPresenter.send(callType,callId);
        startTimer();
    }


    // Both the start packet and the end packet were acknowledged
    public static boolean isCompleted(CallStatuLocalInfo info){
        return info.getStartStatus() == 1 && info.getEndStatus() == 1;
    }

    public void end(){
        // Set before the packet is sent, so a stop call after this point does not finish a second
        // time.
        endRequested = true;
        endPresenter.send(callType,callId);
        stopTimer();
    }
    public void cancel(){
        CallRefuseOrCancelPresenter.getInstance().sendCancel(callId,callType);
    }

    public void refuse(){
        CallRefuseOrCancelPresenter.getInstance().sendRefuse(callId,callType);
    }

    // Refreshes the stored update time every 500 ms while the call runs
    private void startTimer(){
        timerDisposable = Observable
                .interval(500,500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(n -> {
                    statuInfo.setUpdateTime(System.currentTimeMillis());
                    saveRecord();
                });
    }

    /**
     * Synchronized and null-checked because end, stop and both end callbacks each call it,
     * possibly from different threads; calls after the first do nothing.
     */
    private synchronized void stopTimer(){
        if(timerDisposable != null){
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }


   public void stop(){
       if(!stopped && !endRequested){
           finishCall();
       }
       stopTimer();
   }

    private class InnerHandler extends Handler {

        InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    DatabaseManager.save(statuInfo);
                    break;
                case 1:
                    // Because finishing runs in handler order, every save posted before it is
                    // written before the database closes.
                    stopped = true;
                    startPresenter.release();
                    endPresenter.release();
                    DatabaseManager.close();

                    // Drops any save or delete still queued behind this message and ends the
                    // thread, so no database write follows the close above.
                    handler.removeCallbacksAndMessages(null);
                    getLooper().quit();
                    // Call type 1 is checked against the voice-call flag and 2 against the
                    // video-call flag; if that call is still marked active, an
                    // insufficient-balance event is posted and a toast is shown.
                    switch (callType){
                        case 1:
                            if(VoiceCallService.isVoiceCall){
                                EventBus.getDefault().post(new CallInsufficientBalanceEvent());
                                ToastUtil.showToast(GuimiApplication.getInstance(),"余额不足，不能继续语音通话");
                            }
                            break;
                        case 2:
                            if(VideoCallService.isVideoCall){
                                EventBus.getDefault().post(new CallInsufficientBalanceEvent());
                                ToastUtil.showToast(GuimiApplication.getInstance(),"余额不足，不能继续视频通话");
                            }
                            break;
                    }
                    // The record is final now: report it, and any record left by earlier calls.
                    CallReportStatuPresenter.getInstance().triggerReport();
                    break;
                case 2:
                    DatabaseManager.delete(CallStatuLocalInfo.class,"oderId",statuInfo.getOrderId());
                    break;
            }
        }
    }

    private class EndPacketSendCallback implements CallEndPacketCallback{

        @Override
        public void onFail(int statuCode, String errorMsg) {
            stopTimer();
            LogUtils.log("CallStatusPresenter","结束包异常，errorMsg: " + errorMsg);
            // A failed end packet is saved with endStatus 0 and a fresh update time, so a later
            // report pass sends this record.
            statuInfo.setEndStatus(0);
            statuInfo.setUpdateTime(System.currentTimeMillis());
            saveRecord();
            finishCall();
        }

        @Override
        public void onSuccess() {
            stopTimer();
            LogUtils.log("CallStatusPresenter","结束包正常");

            statuInfo.setEndStatus(1);
            // Example: start 1 and end 1 means the record is deleted here; if the start had
            // failed, the record stays with startStatus 0 for CallReportStatuPresenter to report.
            if(isCompleted(statuInfo)){
                deleteRecord();
            }
            finishCall();
        }

        @Override
        public void onReceiveEndPacket(CallEndReadPacket callEndReadPacket) {
            // The end message is forwarded to the chat peer only when the logged-in user placed
            // the call, the packet carries a message and the packet belongs to this call.
            if(AccountHandler.getInstance().getLoginUser().getAiaiNum()
                    .equals(callerAiaiNum)
                    && !TextUtils.isEmpty(callEndReadPacket.getMessage())
                    && callId.equals(callEndReadPacket.getCallId())){
                HxUtils.sendCallEndMessage(
                        HXHelper.toHxId(chatUserName),
                        callEndReadPacket);
            }
        }
    }

    private class StarPacketSendCallback implements BaseCallback {

        @Override
        public void onFail(int errorCode, String msg) {
            // Only the record changes here; nothing is stopped or finished when the start packet
            // fails.
            statuInfo.setStartStatus(0);
            saveRecord();
            LogUtils.log("CallStatusPresenter","开始包异常，errorMsg: " + msg);
        }

        @Override
        public void onSuccess() {
            statuInfo.setStartStatus(1);
            saveRecord();
            LogUtils.log("CallStatusPresenter","开始包正常");
        }
    }

}
