/*
 * Enumerates six file categories, IMAGE through NAMETYPE, with no fields or behaviour.
 */
package com.zenvovex.yytq.tools;

public enum FileImageLoadType {

	IMAGE,
	VIDEO,
	MUSIC,
	APK,
	DEFAULT,
	NAMETYPE;
}
