/*
 * Subclasses FileProvider unchanged, so it serves files exactly as FileProvider does.
 */
package com.lanritra.dpmaker.whatsappdp;

import androidx.core.content.FileProvider;

public class ImageProvider extends FileProvider {

}
