// Stand-in for the Intercom SDK's preview annotation (not served): marks design-time previews only.
package io.intercom.android.sdk.ui

annotation class IntercomPreviews
