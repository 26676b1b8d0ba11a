/*
 * Fetches a search results page over HTTP and turns the page's embedded initial-data JSON into
 * SearchItem objects. search builds the URL from a Base64-encoded prefix plus the URL-encoded
 * terms, reads the whole body, and passes it to parseResults, which walks a fixed JSON path and
 * keeps only video entries. Network and page-format failures make search return null, while JSON
 * errors inside the data yield a partial or empty list.
 */
package app.filter;

import android.util.Base64;

import com.welvelia.karaokelite.model.SearchId;
import com.welvelia.karaokelite.model.SearchItem;
import com.welvelia.karaokelite.model.SearchSnippet;
import com.welvelia.karaokelite.model.SearchThumbnails;
import com.welvelia.karaokelite.model.ThumbnailHigh;
import com.welvelia.karaokelite.model.ThumbnailMedium;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class YoutubeSearcher {
    /**
     * Flag 0 selects the default Base64 decoding mode.
     */
    private static String decodeBase64(byte[] bytes) {
        return new String(Base64.decode(bytes, 0));
    }

    private static byte[] toBytes(String s) {
        return s.getBytes();
    }

    public static ArrayList<SearchItem> search(String terms, String postUrlBase64) {
        try {
            // Encodes spaces as "+" and reserved characters as percent escapes, so "let it go"
            // becomes "let+it+go". The terms are appended directly to the decoded prefix, so the
            // prefix must end where the query value begins.
            terms = URLEncoder.encode(terms, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpURLConnection urlConnection = null;
        try {
            StringBuilder result = new StringBuilder();
            String strUrl = decodeBase64(toBytes(postUrlBase64)) + terms;
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.152 Safari/537.36");
            urlConnection.setRequestProperty("http.protocol.content-charset", "UTF-8");
            // Any status other than 200 leaves the body empty. parseResults then finds no marker
            // and throws, so search returns null.
            if (urlConnection.getResponseCode() == 200) {
                BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), Charset.forName("UTF-8")));
                while (true) {
                    String line = rd.readLine();
                    if (line == null) {
                        break;
                    }
                    result.append(line);
                    // Lines are rejoined with newlines, which the JSON parser treats as
                    // whitespace.
                    result.append("\n");
                }
            }
            // parseResults lets non-JSON exceptions escape, such as a missing marker, and this
            // catch turns them into null.
            return parseResults(result.toString());
        } catch (Exception e2) {
            return null;
        } finally {
            // Disconnecting also closes the response stream that the reader wraps.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private static ArrayList<SearchItem> parseResults(String html) {
        // Takes the text after the first "var ytInitialData = " up to the next ";</script>" as the
        // JSON document. A page without the marker makes index 1 throw
        // ArrayIndexOutOfBoundsException, which is not caught here.
        String[] lookupTable = html.split("var ytInitialData = ")[1].split(";</script>");
        ArrayList<SearchItem> results = new ArrayList<>();
        try {
            // Reads only the first section of the primary results; any change along this path
            // throws JSONException, and an empty list is returned.
            JSONArray allResult = new JSONObject(lookupTable[0]).getJSONObject("contents").getJSONObject("twoColumnSearchResultsRenderer").getJSONObject("primaryContents").getJSONObject("sectionListRenderer").getJSONArray("contents").getJSONObject(0).getJSONObject("itemSectionRenderer").getJSONArray("contents");
            for (int i = 0; i < allResult.length(); i++) {
                // Entries without a videoRenderer key are skipped, so the result can be shorter
                // than the section.
                if (allResult.getJSONObject(i).has("videoRenderer")) {
                    // videoId and title are required. If either is missing, the JSONException ends
                    // parsing and the items built so far are returned.
                    String videoId = allResult.getJSONObject(i).getJSONObject("videoRenderer").getString("videoId");
                    String title = allResult.getJSONObject(i).getJSONObject("videoRenderer").getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text");
                    String channelTitle = "";
                    String channelId = "";
                    String duration = "";
                    // These three fields are optional. A failure keeps whatever was read before
                    // it, so a missing duration keeps the channel while the duration stays empty.
                    try {
                        channelTitle = allResult.getJSONObject(i).getJSONObject("videoRenderer").getJSONObject("longBylineText").getJSONArray("runs").getJSONObject(0).getString("text");
                        channelId = allResult.getJSONObject(i).getJSONObject("videoRenderer").getJSONObject("longBylineText").getJSONArray("runs").getJSONObject(0).getJSONObject("navigationEndpoint").getJSONObject("browseEndpoint").getString("browseId");
                        duration = allResult.getJSONObject(i).getJSONObject("videoRenderer").getJSONObject("lengthText").getString("simpleText");
                    } catch (Exception e) {
                    }
                    SearchItem item = new SearchItem();
                    item.setDuration(duration);
                    // An item is marked not embeddable only when its channel title exactly matches
                    // one of the seven listed names. Any other title counts as embeddable,
                    // including the empty title left by a missing byline.
                    item.setEmbeddable((channelTitle.equals("Sing King") || channelTitle.equals("KaraokeOnVEVO") || channelTitle.equals("KaraFun Karaoke") || channelTitle.equals("Sing2Piano | Piano Backing Tracks") || channelTitle.equals("Sing King Karaoke") || channelTitle.equals("karafun") || channelTitle.equals("TheKARAOKEChannel")) ? false : true);
                    item.setId(new SearchId(videoId));
                    SearchSnippet snippet = new SearchSnippet();
                    snippet.setChannelTitle(channelTitle);
                    snippet.setChannelId(channelId);
                    snippet.setTitle(title);
                    SearchThumbnails thumbnails = new SearchThumbnails();
                    // Thumbnail addresses are built from the video id with fixed patterns instead
                    // of being read from the page.
                    thumbnails.setHigh(new ThumbnailHigh("https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg"));
                    thumbnails.setMedium(new ThumbnailMedium("https://i.ytimg.com/vi/" + videoId + "/mqdefault.jpg"));
                    snippet.setThumbnails(thumbnails);
                    item.setSnippet(snippet);
                    results.add(item);
                }
            }
            return results;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return results;
        }
    }
}
