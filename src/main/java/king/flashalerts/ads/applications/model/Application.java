/*
 * Data holder that Gson fills from JSON, with each public field bound to the key named in its
 * annotation.
 */
package king.flashalerts.ads.applications.model;

import com.google.gson.annotations.SerializedName;

public class Application {

    @SerializedName("id")
    public String applicationId;

    @SerializedName("name")
    public String name;

    @SerializedName("time")
    public long time;

    @SerializedName("packageId")
    public String packageId;

    @SerializedName("description")
    public String description;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("type")
    public String type;

    /**
     * The rating is kept as text, and ApplicationAdapter shows "5" when it is null or empty.
     */
    @SerializedName("rating")
    public String rating;

    @SerializedName("version")
    public String version;

    @SerializedName("studio")
    public String studio;

}
