package com.norbeza.ehelloformembers.provider;

import androidx.core.content.FileProvider;

/**
 * Description: 自定义的FileProvider类，方便安装apk
 *
 */
public class CustomFileProvider extends FileProvider {
}
