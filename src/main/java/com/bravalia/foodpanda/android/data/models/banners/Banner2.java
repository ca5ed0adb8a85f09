/*
 * Gson model for a banner: id, name, title, description, image, colors and tags, plus a
 * BannerAction holding its call-to-action. Every field carries @Expose, so a Gson instance that
 * excludes unexposed fields still fills all of them. The class has getters and no setters.
 */
package com.bravalia.foodpanda.android.data.models.banners;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Banner2 {

	@SerializedName("id")
	@Expose
	private String id;

	@SerializedName("name")
	@Expose
	private String name;

	@SerializedName("title")
	@Expose
	private String title;

	@SerializedName("description")
	@Expose
	private String description;

	@SerializedName("image")
	@Expose
	private String image;

	/**
	 * Nested object parsed from the "cta" JSON field.
	 */
	@SerializedName("cta")
	@Expose
	private BannerAction cta;

	@SerializedName("bg_color")
	@Expose
	private String bgColor;

	@SerializedName("text_color")
	@Expose
	private String textColor;

	@SerializedName("tags")
	@Expose
	private List<String> tags = null;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public BannerAction getCta() {
		return cta;
	}

	public String getBgColor() {
		return bgColor;
	}

	public String getTextColor() {
		return textColor;
	}
}
