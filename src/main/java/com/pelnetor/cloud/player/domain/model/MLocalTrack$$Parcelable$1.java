/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelnetor.cloud.player.domain.model;

class MLocalTrack$$Parcelable$1 {
}
