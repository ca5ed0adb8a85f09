/*
 * Holds the signed-in user's profile: account flags, linked social accounts, an OAuth token, an id
 * and a code, plus a sorted map of every primitive top-level JSON field kept as a string.
 * UserDataDeserializer builds it from a JSON object, ignoring fields it can't read, and passes any
 * token to the analytics helper as a side effect. The mobile number, email and SMS-verification
 * accessors read from the details map, and applyVerification writes into it. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.bravalia.foodpanda.android.data.models.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.OAuthData;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class UserData implements Parcelable {

    @SerializedName("has_password")
    public final boolean hasPassword;

    @SerializedName("hide_email")
    public boolean hideEmail;

    @SerializedName("is_profile_editable")
    public boolean isProfileEditable;

    @SerializedName("social_login")
    public final ArrayList<SocialConnect> socialConnects;

    /**
     * Has no JSON name of its own; the deserializer fills it from the primitive top-level fields.
     * Each constructor here replaces a null map with an empty one.
     */
    public final TreeMap<String, String> details;

    @SerializedName("token")
    public final OAuthData token;

    @SerializedName("id")
    public final long userId;

    @SerializedName("code")
    public String code;

    /**
     * Full constructor, used by the deserializer. socialConnects and token are stored as given and
     * may be null.
     */
    public UserData(OAuthData token, boolean hasPassword, boolean hideEmail, boolean isProfileEditable,
                  ArrayList<SocialConnect> socialConnects, TreeMap<String, String> details, long userId, String code){

        if(details == null)
            details = new TreeMap<>();

        this.hasPassword    =   hasPassword;
        this.hideEmail      =   hideEmail;
        this.isProfileEditable = isProfileEditable;
        this.socialConnects =   socialConnects;
        this.details        =   details;
        this.token          =   token;
        this.userId         =   userId;
        this.code           =   code;
    }

    /**
     * Builds user data from a plain map of details only.
     * @param details - key->value pairs describing the user
     */
    public UserData(TreeMap<String, String> details){

        if(details == null)
            details = new TreeMap<>();

        // A flag is true only when its value is "true" in any case; for example, "TRUE" gives
        // true, while "1" or "yes" gives false.
        hasPassword = details.containsKey("has_password") && Boolean.parseBoolean(details.get("has_password"));
        hideEmail = details.containsKey("hide_email") && Boolean.parseBoolean(details.get("hide_email"));
        isProfileEditable = details.containsKey("is_profile_editable") && Boolean.parseBoolean(details.get("is_profile_editable"));

        // This path never assigns code, so it stays null.
        this.socialConnects = null;
        this.details        = details;
        this.token          = null;
        this.userId         = 0;
    }

    public static boolean isPopulated(UserData u){
        // An object made from an empty or null map fails this check even though it isn't null.
        return u != null && u.details != null && !u.details.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserData userData = (UserData) o;

        // Two objects that differ only in hideEmail, isProfileEditable or code compare equal.
        return hasPassword == userData.hasPassword &&
                userId == userData.userId &&
                CommonUtils.objectsEqual(socialConnects, userData.socialConnects) &&
                CommonUtils.objectsEqual(token, userData.token) &&
                CommonUtils.objectsEqual(details, userData.details);
    }

    @Override
    public int hashCode() {
        return CommonUtils.hashOf(hasPassword, socialConnects, token, details, userId, code);
    }

    /*
    * Parcel implementation
    */
    protected UserData(Parcel in) {

        // Reads in exactly writeToParcel's order: three flag bytes, the social list, the details
        // map, the token, the id and then the code.
        hasPassword      = in.readByte() != 0;
        hideEmail        = in.readByte() != 0;
        isProfileEditable = in.readByte() != 0;

        socialConnects   = in.createTypedArrayList(SocialConnect.CREATOR);
        // The unchecked cast holds because writeToParcel writes the details as a serialized
        // TreeMap.
        TreeMap<String, String> temp = (TreeMap<String, String>)in.readSerializable();

        if(temp == null)
            details = new TreeMap<>();
        else
            details = temp;

        // Uses OAuthData's class loader so the Parcel can locate that class when it rebuilds the
        // token.
        token = in.readParcelable(OAuthData.class.getClassLoader());
        userId = in.readLong();
        code = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasPassword ? 1 : 0));
        dest.writeByte((byte) (hideEmail ? 1 : 0));
        dest.writeByte((byte) (isProfileEditable ? 1 : 0));
        dest.writeTypedList(socialConnects);
        // TreeMap is Serializable, so the whole map is Java-serialized into the parcel.
        dest.writeSerializable(details);
        // A null token is written as null and comes back as null.
        dest.writeParcelable(token, 0);
        dest.writeLong(userId);
        dest.writeString(code);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    /**
     * The deserializer has no fields, so one shared instance can serve any number of parses.
     */
    public static UserDataDeserializer deserializer = new UserDataDeserializer();

    /**
     * Reads user data field by field, skipping values that can't be read.
     */
    public static class UserDataDeserializer implements JsonDeserializer<UserData> {

        @Override
        public UserData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            // Input that isn't a JSON object, such as an array, a primitive or JSON null, skips
            // the block below and returns null.
            UserData userData = null;

            if(json instanceof JsonObject) {
                JsonObject obj = (JsonObject) json;
                boolean hasPassword = false;
                OAuthData m_token = null;
                // Defaults to an empty string here, whereas the map constructor leaves code null.
                String code = "";
                ArrayList<SocialConnect> m_socialConnects = null;
                TreeMap<String, String> details = new TreeMap<>();

                if(obj.has("has_password"))
                    try{
                        JsonElement ele = obj.get("has_password");
                        // JSON null gives false, and any read error is swallowed, which keeps the
                        // false default.
                        hasPassword = ele.isJsonNull() ? false : ele.getAsBoolean();
                    } catch (Exception ignored){}

                // A plain Gson without this deserializer parses the nested list and token by their
                // field names.
                Gson gson = new Gson();
                if(obj.has("social_login"))
                    try{
                        JsonElement ele = obj.get("social_login");
                        // A malformed list leaves m_socialConnects null; it is not treated as an
                        // empty list.
                        m_socialConnects = gson.fromJson(ele, new TypeToken<ArrayList<SocialConnect>>(){}.getType());
                    } catch (Exception ignored){}

                if (obj.has("token"))
                    try{
                        JsonElement ele = obj.get("token");
                        m_token = gson.fromJson(ele, OAuthData.class);
                        // Marks the parsed token valid and hands it to the analytics helper, so
                        // parsing any user JSON that has a token changes that global state.
                        if (null != m_token) {
                            m_token.setValid(true);
                            FoodpandaApplication.getAnalyticsHelper().setOAuthData(m_token);
                        }
                    } catch (Exception ignored){}

                // Every primitive value is also kept as a string detail
                for(Map.Entry<String, JsonElement> entry : obj.entrySet()){
                    String key = entry.getKey();
                    JsonElement ele = entry.getValue();

                    // Only primitives are kept, so nested values such as "token" or "social_login"
                    // and null-valued keys are left out. For example,
                    // {"email":"a@b","id":5,"token":{...}} gives details {email=a@b, id=5}.
                    // Booleans become "true" or "false", which is what isSmsVerificationNeeded
                    // compares against.
                    if(ele.isJsonPrimitive())
                        try{
                            details.put(key, ele.isJsonNull() ? "" : ele.getAsString());
                        }
                        catch (ClassCastException | IllegalStateException ignored){}
                }

                long user_id = 0;
                if(obj.has("id"))
                    try{
                        JsonElement ele = obj.get("id");
                        // A non-numeric id, or one out of long range, throws, and the id stays 0.
                        user_id = ele.isJsonNull() ? 0: ele.getAsLong();
                    } catch (Exception ignored){}

                if(obj.has("code"))
                    try{
                        JsonElement ele = obj.get("code");
                        code = ele.isJsonNull() ? "":  ele.getAsString();
                    } catch (Exception ignored){}

                boolean hideEmail = false;
                if(obj.has("hide_email"))
                    try{
                        JsonElement ele = obj.get("hide_email");
                        hideEmail = ele.isJsonNull() ? false :  ele.getAsBoolean();
                    } catch (Exception ignored){}

                boolean isProfileEditable = false;
                if(obj.has("is_profile_editable"))
                    try{
                        JsonElement ele = obj.get("is_profile_editable");
                        isProfileEditable = ele.isJsonNull() ? false :  ele.getAsBoolean();
                    } catch (Exception ignored){}

                // details is never null at this point, and any field that failed to read has its
                // default value.
                userData = new UserData(m_token, hasPassword, hideEmail, isProfileEditable, m_socialConnects, details, user_id, code);
            }
            return userData;
        }

    }

    public String getMobileNumber() {
        // Returns null when the map has no mobile number.
        return null != details ? details.get("mobile_number") : null;
    }

    /**
     * verificationInfo must not be null. The method stores the SMS flag as the inverse of
     * confirmation; for example, mobileConfirmed true stores "false".
     */
    public void applyVerification(VerificationInfo verificationInfo) {
        if (null != details) {
            details.put("mobile_number", verificationInfo.getMobileNumber());
            details.put("sms_verification_needed", Boolean.toString(!verificationInfo.isMobileConfirmed()));
        }
    }

    public boolean isSmsVerificationNeeded() {
        // A null map counts as needing verification. With a map, a missing key or any value other
        // than "true" in any case gives false.
        return null == details || "true".equalsIgnoreCase(details.get("sms_verification_needed"));
    }

    public String getEmail() {
        return null != details ? details.get("email") : null;
    }
}
