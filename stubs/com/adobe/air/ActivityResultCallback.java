/* Stand-in for the Adobe AIR runtime's ActivityResultCallback: told of each result that the runtime's activity receives. */
package com.adobe.air;

import android.content.Intent;

public interface ActivityResultCallback
{
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
