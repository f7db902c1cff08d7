/*
 * Routes Glide's generated-module hooks to the app's image setup. Options, component registration
 * and the manifest-parsing choice all go to one ImageModule instance. No module class is excluded.
 * Every RequestManager that Glide builds through the returned factory is an ImageRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.zenvarex.primemanager.image.ImageModule;
import com.zenvarex.primemanager.image.ImageRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide loads by name at start: the app's ImageModule, and the factory that makes every
 * request manager an ImageRequestManager, which Glides hands out.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * Created with this object, this one ImageModule serves all three delegating hooks.
     */
    private final ImageModule appGlideModule = new ImageModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide also reads modules declared in the manifest is decided by ImageModule.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no module class.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new factory is made on each call. Its build method passes Glide, the lifecycle and the
        // tree node unchanged to ImageRequestManager.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode) {
                return new ImageRequestManager(glide, lifecycle, treeNode);
            }
        };
    }
}
