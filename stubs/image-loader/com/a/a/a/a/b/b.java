// Stand-in name for Universal Image Loader's HashCodeFileNameGenerator: the real library's class.
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

public class b extends HashCodeFileNameGenerator {
}
