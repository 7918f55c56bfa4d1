package com.zenlelor.android.BibleLib.model;

/**
 * Bible Type enum. Defines Bible content type (Old Testament, New Testament or
 * both)
 * 
 */
public enum BibleType {
	/**
	 * Old testament
	 */
	OT, /**
	 * New Testament
	 */
	NT, /**
	 * Whole Bible
	 */
	OTNT
}
