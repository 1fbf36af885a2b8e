/*
 * Sends locally stored call-status records to the server on a background thread, one batch at a
 * time. triggerReport posts a message to a dedicated HandlerThread, whose handler runs
 * reportPendingCalls. That method loads stored records, skips those whose start and end were both
 * acknowledged, and sends the rest through SmApi. pendingCount holds how many reports are in
 * flight: each send raises it, each reply lowers it, and while it is above zero no new pass
 * starts.
 */
package com.lanririo.guimi.presenter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.aifuns.database.DatabaseManager;
import com.aifuns.database.local.CallStatuLocalInfo;
import com.common.net.LifecycleManagerFactory;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.service.VideoCallService;
import com.lanririo.guimi.service.VoiceCallService;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.sm.BaseNetModel;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CallReportStatuPresenter extends BaseNetPresenter implements Handler.Callback {

    /**
     * The handler thread increments it and the network callbacks decrement it, so it is atomic.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);

    private Handler handler;

    private CallReportStatuPresenter(){
        HandlerThread handlerThread = new HandlerThread("call_statu_report");
        handlerThread.start();
        // Every report pass runs on this thread's looper, so two passes never run at the same
        // time.
        handler = new Handler(handlerThread.getLooper(),this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        reportPendingCalls();
        // Returning false lets Handler also run its own handleMessage, which this plain Handler
        // does not override.
        return false;
    }

    public static CallReportStatuPresenter getInstance(){
        return CallReportStatuPresenter.Holder.instance;
    }

    /**
     * Holder idiom: the instance, and with it the thread, is created on the first getInstance
     * call, and class initialisation makes that happen once.
     */
    private static class Holder{
        static CallReportStatuPresenter instance = new CallReportStatuPresenter();
    }

    public void triggerReport(){
        // Each call queues one pass; a pass that runs while reports are still in flight returns at
        // once.
        handler.sendEmptyMessage(0);
    }

    private List<CallStatuLocalInfo> loadPendingCalls(){
        List<CallStatuLocalInfo> rst = DatabaseManager.query(CallStatuLocalInfo.class,5);
        DatabaseManager.close();
        return rst;
    }

    private synchronized void deleteReport(String orderId){
        DatabaseManager.delete(CallStatuLocalInfo.class,"oderId",orderId);
        DatabaseManager.close();
    }

    private void reportPendingCalls(){
        if(!canReport()){
            return;
        }
        List<CallStatuLocalInfo> list = loadPendingCalls();
        // Records whose start and end were both acknowledged are skipped here rather than sent.
        for(CallStatuLocalInfo info : list){
            if(CallStatusPresenter.isCompleted(info)){
                continue;
            }
            // Counted before sending, so a reply that comes back at once finds its report counted.
            pendingCount.incrementAndGet();
            SmApi.getInstance().reportCallStatu(info,new ReportCallBack(lifecycleManagerFactory,info.getOrderId()));
        }
    }

    private boolean canReport(){
        // A pass starts only when no reports are in flight, a network is available, and neither a
        // voice nor a video call is active.
        return pendingCount.get() == 0
                && Tools.isNetworkAvailable(GuimiApplication.getInstance())
                && !VoiceCallService.isVoiceCall
                && !VideoCallService.isVideoCall;
    }

    private class ReportCallBack extends CommonNetworkCallback<BaseNetModel> {

        private String orderId;

        ReportCallBack(LifecycleManagerFactory entity,String orderId) {
            super(entity);
            this.orderId = orderId;
        }

        @Override
        protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
            // The record is removed only after the server accepts it, so a failed report stays for
            // a later pass; it is removed before the report counts as done, so no new pass loads it
            // again.
            deleteReport(this.orderId);
            onReportDone();
        }

        @Override
        protected void onRealNetRequestFail(String msg) {
            onReportDone();
        }
    }

    private void onReportDone(){
        // If replies outnumber the sends that were counted, the count is set back to zero.
        if(pendingCount.decrementAndGet() < 0){
            pendingCount.getAndSet(0);
        }
    }
}
