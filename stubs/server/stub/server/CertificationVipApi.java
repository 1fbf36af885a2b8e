/*
 * Part of the stub server: certification requests, the activity/ad pictures of a
 * screen, the VIP plans and their purchase. Payment is a service that is not rebuilt: an order
 * stays unpaid until a test's own call (Data.payOrder) marks it paid.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

class CertificationVipApi {
    /** The screen type of the certification intro, whose banner the server holds. */
    static final int CERTIFICATION_AD_TYPE = 7;

    static void register(StubServer server) {
        Data data = server.data;
        String banner = "banner_" + CERTIFICATION_AD_TYPE + "_750x300.png";
        data.files.put(banner, bannerPng(750, 300));
        data.adImages.put(CERTIFICATION_AD_TYPE, new ArrayList<>(Collections.singletonList(banner)));

        server.on("api/v1/user/certify", r -> {
            Data.User u = r.user();
            String desc = r.require("desc");
            JSONArray pics = new JSONArray(r.get("pic_list") == null ? "[]" : r.get("pic_list"));
            if (pics.length() == 0) {
                throw new StubServer.ApiError(1, "请至少上传一张认证照片");
            }
            Data.Certification c = new Data.Certification();
            c.user = u;
            c.desc = desc;
            for (int i = 0; i < pics.length(); i++) {
                c.pics.add(pics.getString(i));
            }
            data.certifications.add(c);
            u.certifyStatus = 1;
            return "提交成功，请等待审核";
        });
        server.on("api/v1/activity_ad_list", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (String name : data.adImages.getOrDefault(r.getInt("type", -1), Collections.emptyList())) {
                list.put(server.fileUrl(name));
            }
            return new JSONObject().put("ad_list", list);
        });
        server.on("api/v1/coin/conf", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (Data.Plan p : data.plans) {
                list.put(new JSONObject().put("id", p.id).put("title", p.title).put("ext_content", p.extContent)
                        .put("rmb", p.rmb).put("original_price", p.originalPrice));
            }
            return new JSONObject().put("member_list", new JSONObject().put("list", list));
        });
        server.on("api/v1/combo/buy", r -> {
            Data.User u = r.user();
            String id = r.require("combo_id");
            Data.Plan plan = null;
            for (Data.Plan p : data.plans) {
                if (p.id.equals(id)) plan = p;
            }
            if (plan == null) {
                throw new StubServer.ApiError(1, "套餐不存在");
            }
            Data.Order order = new Data.Order();
            order.orderNo = "VIP" + data.nextId();
            order.user = u;
            order.plan = plan;
            data.orders.put(order.orderNo, order);
            // The payment service is not rebuilt: the order is unpaid when it is made.
            return new JSONObject().put("order_no", order.orderNo).put("pay_status", order.paid ? 1 : 0);
        });
    }

    /** A plain banner picture: a pink gradient with a white band. */
    private static byte[] bannerPng(int width, int height) {
        try {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setPaint(new GradientPaint(0, 0, new Color(0xFF486E), width, height, new Color(0xFF48AB)));
            g.fillRect(0, 0, width, height);
            g.setColor(Color.WHITE);
            g.fillRoundRect(width / 6, height * 2 / 5, width * 2 / 3, height / 5, height / 10, height / 10);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
