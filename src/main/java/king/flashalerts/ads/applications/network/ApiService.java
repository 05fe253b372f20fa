/*
 * Retrofit interface in which the id argument is substituted into the GET path and the reply is
 * read as a list of Application objects.
 */
package king.flashalerts.ads.applications.network;

import java.util.List;

import king.flashalerts.ads.applications.model.Application;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The network api service
 *
 */
public interface ApiService {

    @GET("application/getApplications/{id}")
    Call<List<Application>> getApplications(@Path("id") String id);
}
