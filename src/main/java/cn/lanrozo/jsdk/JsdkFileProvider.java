/*
 * An empty AndroidX FileProvider subclass, giving this library its own provider class.
 */
package cn.lanrozo.jsdk;

import androidx.core.content.FileProvider;

public class JsdkFileProvider extends FileProvider {
}
