package com.ss.android.article.base.feature.detail.model;

/**
 * Plain holder of title, subtitle, five flags and a count; it has no logic of its own.
 */
public final class DetailStatus {

	public String title;
	public String subtitle;
	public boolean flagD;
	public boolean flagE;
	public boolean flagF;
	public boolean flagG;
	public boolean flagH;

	public int count;
}
