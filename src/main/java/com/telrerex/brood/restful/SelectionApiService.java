/*
 * Retrofit interface for the selection endpoints, resolved against Api.URL_BASE: home blocks, one
 * album, the albums of a collection, an album collection, one post and the posts of an album. Each
 * call returns an RxJava Observable and marks the response as publicly cacheable for 3600 seconds,
 * one hour.
 */
package com.telrerex.brood.restful;

import rx.Observable;

import com.telrerex.brood.home.api.Block;
import com.telrerex.brood.home.api.DisplayItem;

import java.util.ArrayList;
import java.util.LinkedList;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface SelectionApiService {

    @GET("selection/api/homeBlocks")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<LinkedList<Block<DisplayItem>>> home();

    @GET("selection/api/album")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<Album> album(@Query("albumId") String albumId);

    @GET("selection/api/albums")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<ArrayList<Album>> albumsInCollection(@Query("albumCollectionId") String albumCollectionId);

    @GET("selection/api/albumCollection")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<AlbumCollection> albumCollection(@Query("albumCollectionId") String albumCollectionId);

    @GET("selection/api/post")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<Post> post(@Query("postId") String postId);

    /**
     * Paths carry no leading slash, so Retrofit resolves them under the base path rather than at
     * the host root.
     */
    @GET("selection/api/posts")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<ArrayList<Post>> posts(@Query("albumId") String albumId);

}
