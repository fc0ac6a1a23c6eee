/*
 * Builds and caches Retrofit clients, one per base host, that expose APIService for network calls.
 * getInstance writes the chosen host into the shared static BaseUrl, then the constructor's init
 * reads that field to build an OkHttp client with a token-adding interceptor and logging. The map
 * and BaseUrl are shared state, guarded only by getInstance being synchronized.
 */
package com.norbeza.ehelloformembers.base.basezhf;

import com.norbeza.ehelloformembers.BuildConfig;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.remote.retrofit.service.APIService;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit client per base URL, each built once.
 */
public class RetrofitUtil {
    private APIService apis;

    private HashMap<String, String> mRetroFitHashMap = new HashMap<>();
    static Boolean isTest = false;//true, false 测试和线上
    static String BaseUrl = "";//链接
    /**
     * Keyed by base URL, so the pay and API hosts each get one client.
     */
    private static final HashMap<String, RetrofitUtil> sInstances = new HashMap<>();

    private RetrofitUtil() {
        init();
    }

    /**
     * A value of 1 selects the pay host; any other value selects the API host. A Retrofit
     * instance is built on the first call for each URL, using that URL. Later calls for the
     * same URL return the same client.
     */
    public static synchronized RetrofitUtil getInstance(int pay_or_client_baseUrl) {
        // Reset on every call, so the branch below always takes the live hosts: for example 1
        // gives the pay host, while 0 or 2 give the API host.
        isTest = false;
        if (isTest){
            if (pay_or_client_baseUrl == 1){
                BaseUrl = "https://testpay.norbeza.com";
            } else {
                BaseUrl = "http://testapi.norbeza.com";
            }
        } else {
            if (pay_or_client_baseUrl == 1){
                BaseUrl = "https://pay.norbeza.com";
            } else {
                BaseUrl = "https://api.norbeza.com";
            }
        }

        RetrofitUtil instance = sInstances.get(BaseUrl);
        if (instance == null) {
            // init reads the static BaseUrl, so it must be assigned above before construction;
            // building anywhere else would use whatever URL was set last.
            instance = new RetrofitUtil();
            sInstances.put(BaseUrl, instance);
        }
        return instance;
    }

    private void init() {
        // 创建 OkHttpClient 并设置超时时间
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // 日志会包含token请求头，仅在调试包中输出
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write are each allowed 60 seconds; Header runs before logging, so
        // logged requests already carry the token.
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Header())
                .addInterceptor(logging);

        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apis = retrofit.create(APIService.class);
    }

    /**
     * 请求需要的数据
     */
    public APIService getApi() {
        return apis;
    }

    /**
     * Non-static inner class, created per client in init; it reads the current token on every
     * request, so a changed login is picked up without rebuilding the client.
     */
    public class Header implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = UserManager.INSTANCE.getCurrentUser().getToken();
            // 仅携带非空的token
            if (token!=null&&!token.isEmpty()){
                // addHeader appends rather than replaces, so any token header already on the
                // request stays alongside this one.
                Request.Builder requestBuilder = request.newBuilder().addHeader("token", token);
                Request build = requestBuilder.build();
                return chain.proceed(build);
            }
            // 否则不添加token请求头
            return chain.proceed(request.newBuilder().build());
        }
    }

}
