package com.pelnetor.cloud.player.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * The scope of the components that screens build on the singleton NetworkComponent: Dagger lets a
 * component depend on a scoped one only when it has a scope of its own.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ScreenScope {
}
