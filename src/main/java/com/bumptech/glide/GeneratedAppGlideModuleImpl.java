/*
 * Passes Glide's app-module calls on to one TeslaGlideModule instance, so its options, its Storage
 * loader and its manifest-parsing choice take effect. It excludes no manifest modules and has
 * Glide build GlideRequests as its request managers.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import org.jalratec.droidtesla.GlideRequests;
import org.jalratec.droidtesla.TeslaGlideModule;

/**
 * What Glide's annotation processor would generate for TeslaGlideModule: Glide finds this class by
 * name and builds GlideRequests through it.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final TeslaGlideModule appGlideModule = new TeslaGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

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
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A constructor reference used as the factory: every request manager Glide builds through
        // this module is a GlideRequests, made from the arguments the factory receives.
        return GlideRequests::new;
    }
}
