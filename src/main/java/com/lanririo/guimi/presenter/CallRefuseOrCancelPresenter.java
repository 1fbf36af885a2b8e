/*
 * A single shared presenter that builds and sends cancel and refuse packets for a call. Each
 * packet carries the other user's number and the play type, and sending goes through the inherited
 * send method. canHandle claims incoming packets of these two kinds.
 */
package com.lanririo.guimi.presenter;

import com.aifuns.forever.connect.model.CancelPacket;
import com.aifuns.forever.connect.model.Packet;
import com.aifuns.forever.connect.model.RefusePacket;
import com.aifuns.forever.connect.presenter.BasePlayPresenter;

public class CallRefuseOrCancelPresenter extends BasePlayPresenter {

    private CallRefuseOrCancelPresenter() {}

    public static CallRefuseOrCancelPresenter getInstance() {
        return Hodler.instance;
    }

    private static class Hodler {
        /**
         * Created on the first getInstance call through the holder class, which keeps it single
         * across threads.
         */
        static CallRefuseOrCancelPresenter instance = new CallRefuseOrCancelPresenter();
    }

    @Override
    public boolean canHandle(Packet packet) {
        // Only cancel and refuse packets are claimed here.
        return (packet instanceof CancelPacket) ||
                (packet instanceof RefusePacket);
    }

    public void sendCancel(String aiaiNum, int playType) {
        CancelPacket packet = new CancelPacket();
        packet.setAiaiNum(aiaiNum);
        packet.setPlayType(playType);
        send(packet);
    }

    public void sendRefuse(String aiaiNum, int playType) {
        RefusePacket packet = new RefusePacket();
        packet.setAiaiNum(aiaiNum);
        packet.setPlayType(playType);
        send(packet);
    }
}
