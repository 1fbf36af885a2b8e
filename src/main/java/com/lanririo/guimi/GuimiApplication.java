package com.lanririo.guimi;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.io.File;

/**
 * The app: sets up Fresco, ARouter with the app's routes and the account database.
 */
public class GuimiApplication extends Application {
    private static GuimiApplication instance;

    public static GuimiApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApplicationInfo info = getApplicationInfo();
        boolean noNativeLibraries = info.nativeLibraryDir == null;
        if (noNativeLibraries) {
            // SoLoader reads this folder; a host without native libraries leaves it unset.
            File libs = new File(getFilesDir(), "lib");
            libs.mkdirs();
            info.nativeLibraryDir = libs.getAbsolutePath();
        }
        // Without native libraries Fresco keeps pictures in Java buffers and decodes them without its
        // native code.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(noNativeLibraries ? MemoryChunkType.BUFFER_MEMORY : MemoryChunkType.NATIVE_MEMORY)
                .experiment().setNativeCodeDisabled(noNativeLibraries)
                .build());
        ARouter.init(this);
        AppRoutes.register();
        AccountHandler.getInstance().load();
    }
}
