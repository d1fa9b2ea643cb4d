/*
 * Supports Instagram and Facebook inside the keyboard: it reads remote config flags, finds
 * Instagram comment and caption fields by their exact hint text, returns suggestion lists from
 * config, and shows a first-time guide for each app. The lazily created singleton is a
 * ClipboardWatcher listener only while at least one CopyLinkEnable flag is true, and it checks
 * this again on every config change event. A copied Instagram post link opens
 * InstagramDownloadActivity at once. A Facebook link is fetched on a background thread as a mobile
 * page, and the video and thumbnail URLs parsed from its HTML open the same activity.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import java.io.StringReader;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.helper.Validate;
import org.jsoup.internal.Normalizer;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.HtmlTreeBuilder;
import org.jsoup.parser.Parser;
import org.jsoup.select.Collector;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;
import org.jsoup.select.QueryParser;

public class SocialLinkHelper implements ClipboardWatcher.ClipboardListener {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SocialLinkHelper instance;
    /**
     * Records whether this object is currently added to ClipboardWatcher, so turning the feature
     * on again does not add it twice.
     */
    private boolean registered = false;

    private SocialLinkHelper() {
        updateHelperRegistration();
        // Registration runs once here and again after each config change, so the listener follows
        // the remote flags.
        EventBus.register("hs.commons.config.CONFIG_CHANGED", (action, message) -> onConfigChanged(action, message));
    }

    public static SocialLinkHelper getInstance() {
        if (instance == null) {
            synchronized (SocialLinkHelper.class) {
                if (instance == null) {
                    instance = new SocialLinkHelper();
                }
            }
        }
        return instance;
    }

    private void onConfigChanged(String eventName, EventMessage message) {
        if ("hs.commons.config.CONFIG_CHANGED".equals(eventName)) {
            updateHelperRegistration();
        }
    }

    //是否为Instagram评论框
    public static boolean isInstagramInputField(EditorInfo editorInfo) {
        // Both checks must pass, so a field in that app with an empty hint is rejected; editorInfo
        // itself must not be null.
        return "com.instagram.android".equals(editorInfo.packageName)
                && !TextUtils.isEmpty(editorInfo.hintText);
    }

    //是否为Instagram 评论输入块
    public static boolean isCommentHint(String comment) {
        return TextUtils.equals("Add a comment…", comment);
    }

    //远程配置  InstagramHelper 键盘建议是否启用
    public static boolean isKeyboardSuggestionEnabled() {
        return RemoteConfig.getBoolean(false, new String[]{"Application", "ThirdApps", "InstagramHelper", "KeyboardSuggestionEnable"});
    }

    //是否为Instagram发帖文本框
    public static boolean isCaptionHint(String caption) {
        return TextUtils.equals("Write a caption…", caption);
    }

    //得到热词列表
    public static List getHintSuggestions(String hint) {
        String[] configKey;
        // The hint picks the config leaf: a comment field maps to comment and a caption field to
        // tag, and any other hint returns an empty list without reading config.
        if (TextUtils.equals("Add a comment…", hint)) {
            configKey = new String[]{"Application", "ThirdApps", "InstagramHelper", "comment"};
        } else if (TextUtils.equals("Write a caption…", hint)) {
            configKey = new String[]{"Application", "ThirdApps", "InstagramHelper", "tag"};
        } else {
            return Collections.emptyList();
        }
        return RemoteConfig.getList(configKey);
    }

    //是否启用 SocialLinkHelper 功能, 默认为不启用, 仅在任一 CopyLinkEnable 出现为 true，才启用
    private void updateHelperRegistration() {
        // Either flag turns the feature on. When both are false the listener is removed and the
        // flag cleared on every call, even if it was already removed.
        if (!isCopyLinkEnabled("FacebookHelper")
                && !isCopyLinkEnabled("InstagramHelper")) {

            //不启用
            // unregister
            registered = false;
            ClipboardWatcher.getInstance().removeListener(this);
        } else {
            //启用
            if (!registered) {
                registered = true;
                ClipboardWatcher.getInstance().addListener(this);
            }
        }
    }

    //是否显示教程：GuideInKeyboard；packageName:包名
    public static boolean isGuideInKeyboardEnabled(String packageName) {
        return RemoteConfig.getBoolean(false, new String[]{"Application", "ThirdApps", packageName, "GuideInKeyboard"});
    }

    //显示包名的引导
    public static void showGuideForApp(String packageName) {
        boolean insApp;
        // The Instagram guide needs the package to match and GuideInApp to be on for
        // InstagramHelper.
        insApp = "com.instagram.android".equals(packageName) && isGuideInAppEnabled
                ("InstagramHelper");

        if (insApp) {
            boolean insApp1 = true;
            // The preference records that the guide was shown, so it launches only the first time.
            // Later calls fall through to the Facebook check, which fails for this package.
            if (!PreferenceStore.getInstance().getBoolean("insta_show_guide", false)) {
                PreferenceStore.getInstance().putBoolean("insta_show_guide", true);//第一次
            } else {
                insApp1 = false;
            }
            insApp = insApp1;
        }

        if (insApp) {
            //启动instagram引导页
            InstaGuideActivity.launch("ins_app");
            return;
        }

        boolean fbApp = true;
        fbApp = "com.facebook.katana".equals(packageName) && isGuideInAppEnabled
                ("FacebookHelper");
        //如果是第一次
        if (fbApp) {
            boolean fbApp1 = true;
            if (!PreferenceStore.getInstance().getBoolean("FB_show_guide", false)) {
                PreferenceStore.getInstance().putBoolean("FB_show_guide", true);//第一次
            } else {
                fbApp1 = false;
            }
            fbApp = fbApp1;
        }

        //弹出弹窗：告知如何在facebook中复制链接
        if (fbApp) {
            final Context context = AppContext.getContext();
            final DialogBuilder dialogBuilder = DialogBuilder.forApplication();
            DialogBuilder dialogBuilder1 = dialogBuilder.
                    setTitle(context.getString(R.string.se)).
                    setMessage(context.getString(R.string.sd))
                    .setCancelable();
            dialogBuilder1.setNegativeButton(context.getString(R.string.a64), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            DialogHelper.showSafely(dialogBuilder1.buildDialog());

            return;
        }
    }

    //是否为Instagram
    public static boolean isInstagramPackage(String packageName) {
        return "com.instagram.android".equals(packageName);

    }

    //是否为Facebook
    public static boolean isFacebookPackage(String packageName) {
        return "com.facebook.katana".equals(packageName);

    }

    //远程配置  是否复制链接
    private static boolean isCopyLinkEnabled(String helper) {
        return RemoteConfig.getBoolean(false, new String[]{"Application", "ThirdApps", helper, "CopyLinkEnable"});
    }

    //远程配置 是否引导应用
    private static boolean isGuideInAppEnabled(String helper) {
        return RemoteConfig.getBoolean(false, new String[]{"Application", "ThirdApps", helper, "GuideInApp"});
    }

    //已复制文本
    @Override
    public final void onTextCopied(final String url) {
        if (isCopyLinkEnabled("InstagramHelper")) {
            // Only links that start with one of these two exact prefixes open the activity, so a
            // post link without www is ignored.
            if (url.startsWith("http://www.instagram.com/p/") || url.startsWith("https://www" +
                    ".instagram.com/p/")) {
                Intent intent = new Intent(AppContext.getContext(), InstagramDownloadActivity.class);
                intent.putExtra("mediaUrl", url);
                // NEW_TASK is required to start an activity from the application context, and
                // CLEAR_TASK clears that activity's existing task first.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppContext.getContext().startActivity(intent);
                Analytics.logEvent2("instagram_linkCopiedAlert_show");
            }
        }

        if (isCopyLinkEnabled("FacebookHelper") && url.contains("facebook.com")) {
            String furl = url.replaceFirst("www", "m");

            // Fetching and parsing run on AsyncTask's shared pool, so the clipboard callback
            // returns at once. Any exception is printed and dropped, and then no activity opens.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileDownloader downloader = new FileDownloader(furl);
                        downloader.execute();
                        if (downloader.isSucceeded()) {
                            String videoUrl =
                                    "";
                            String imgUrl =
                                    "";

                            String html = downloader.getBodyString(); //获取网页的内容字符串

                            HtmlTreeBuilder dataParser = new HtmlTreeBuilder();
                            // The empty base URI leaves relative links unresolved, but only
                            // attribute text is read below.
                            Document document = new Parser(dataParser).parseInput(new StringReader(html), "");

                            //页面解析的方式是css选择器,下面就是具体查询语句
                            final String videoCriteria = "div._53mw";
                            Validate.notEmpty(videoCriteria);
                            final Evaluator videoParser = QueryParser.parse(videoCriteria);
                            Validate.notNull(videoParser);
                            Validate.notNull(document);
                            // Collects every div with class _53mw. A data-store value that is not
                            // a JSON object throws, and the catch ends the whole run.
                            final Elements videoElements = Collector.collect(videoParser, document);

                            // Elements without a src are skipped. When several have one, the last
                            // one sets both the video URL and the image URL, because imgUrl is
                            // reset for each.
                            for (Element element : videoElements) {
                                String src = new JSONObject(element.attr("data-store")).optString("src");
                                if (TextUtils.isEmpty(src)) continue;
                                videoUrl = src;
                                //视频截图图片地址的提取规则，也是css选择器表达式
                                Validate.notEmpty("i");
                                final String imageCriteria = Normalizer.lowerCase("i").trim();

                                // Reads the style of the i tags inside the element; attr on
                                // Elements returns the first match that has it, or empty.
                                String sourceStr = Collector.collect(new Evaluator.Tag(imageCriteria), element).attr("style");
                                // If "http" or "')" is missing, the image URL is left empty.
                                int imgStart = sourceStr.indexOf("http");
                                int imgEnd = sourceStr.indexOf("')");
                                imgUrl = "";
                                if (imgStart >= 0 && imgEnd > imgStart) {
                                    imgUrl = sourceStr.substring(imgStart, imgEnd);
                                    imgUrl = imgUrl.replace("\\3a ", ":").replace("\\3d ", "=").replace("\\26 ", "&");
                                }
                            }

                            Logger.d("url:  " + videoUrl);
                            Logger.d("url:  " + imgUrl);
                            // Nothing opens without a video URL, even when an image URL was found.
                            if (TextUtils.isEmpty(videoUrl)) return;
                            Intent i = new Intent(AppContext.getContext(), InstagramDownloadActivity.class);
                            i.putExtra("video_link", videoUrl);
                            i.putExtra("img_link", imgUrl);
                            // The extras differ from the Instagram launch, which passes only
                            // mediaUrl.
                            i.putExtra("type", 1);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            AppContext.getContext().startActivity(i);
                            Analytics.logEvent2("Facebook_VideoDownloadAlert_Show");

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });
        }
    }
}
