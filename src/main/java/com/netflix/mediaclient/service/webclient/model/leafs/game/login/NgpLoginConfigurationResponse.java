/*
 * Parses the login configuration JSON into nested objects and keeps the raw text alongside them.
 * The Data level carries two independent parts. One is the login screen configuration, with its
 * flow key, texts, input fields, recaptcha and customer support settings. The other is a list of
 * countries with phone prefixes and codes.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game.login;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.service.webclient.model.leafs.game.LocalizedStrings;
import com.netflix.mediaclient.util.JsonUtils;

import java.util.List;

public class NgpLoginConfigurationResponse {
	public RootResponse response;
    public String json;

	// JSON de-serialization constructor
    public NgpLoginConfigurationResponse(String jsonContent) throws JsonSyntaxException {
    	// The raw text is kept next to the parsed tree, so callers can still read fields this
    	// model does not map.
    	this.json = jsonContent;
        this.response = JsonUtils.getGson().fromJson(jsonContent, RootResponse.class);
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }

    public static class Data {
        /**
         * The JSON key ngpLoginConfiguration is bound to a field with a different name, so the
         * field can be renamed freely but the annotation must stay.
         */
        @SerializedName("ngpLoginConfiguration")
        public AcquisitionLoginConfiguration acquisitionLoginConfiguration;

		/**
		 * This list stays null, not empty, when the countries key is absent.
		 */
		@SerializedName("countries")
		public List<Countries> countries;
	}

    public static class AcquisitionLoginConfiguration {
        @SerializedName("flowKey")
        public String flowKey;

        @SerializedName("title")
        public LocalizedStrings title;

        @SerializedName("description")
        public LocalizedStrings description;

        @SerializedName("userLoginId")
        public AcquisitionTextInputConfiguration userLoginId;

        @SerializedName("password")
        public AcquisitionTextInputConfiguration password;

        @SerializedName("recaptchaConfiguration")
        public AcquisitionRecaptchaConfiguration recaptchaConfiguration;

        @SerializedName("customerSupport")
        public CustomerSupportInfo customerSupport;

        @SerializedName("__typename")
        public String typename;

		/**
		 * Nested objects are joined in through their own toString, so this output depends on how
		 * those types print.
		 */
		@Override
		public String toString() {
			return "AcquisitionLoginConfiguration{" +
					"flowKey='" + flowKey + '\'' +
					", title=" + title +
					", description=" + description +
					", userLoginId=" + userLoginId +
					", password=" + password +
					", recaptchaConfiguration=" + recaptchaConfiguration +
					", customerSupport=" + customerSupport +
					", typename='" + typename + '\'' +
					'}';
		}
	}

	public static class Countries {
		@SerializedName("phoneCodePrefix")
		public String phoneCodePrefix;

		@SerializedName("code")
		public String code;

		@SerializedName("name")
		public CountryName name;

		@Override
		public String toString() {
			return "Countries{" +
					"phoneCodePrefix='" + phoneCodePrefix + '\'' +
					", code='" + code + '\'' +
					", name=" + name +
					'}';
		}
	}

	/**
	 * Wraps a single value string, matching the JSON object shape used for a country name.
	 */
	public static class CountryName {
		@SerializedName("value")
		public String value;

		@Override
		public String toString() {
			return "CountryName{" +
					"value='" + value + '\'' +
					'}';
		}
	}
}
