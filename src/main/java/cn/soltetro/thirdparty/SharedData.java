/*
 * Builds a serializable share payload from one of several protocol data types: a title, subtitle,
 * image link, play link, share link and a longer message text. init picks a branch by the runtime
 * type of the data, fills the public fields and returns this, so it can be chained after
 * construction. When a radio or program has no share link, init builds one from the configured
 * share base through getSharedUrl_ext or getSharedUrl_Pro. Those helpers append the radio id and a
 * URL-encoded JSON object as query parameters. The flags isPlay and supportLinkCard tell the
 * sharing code how to present the result.
 */
package cn.soltetro.thirdparty;

import android.text.TextUtils;

import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.DjData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.GetConf;
import cn.soltetro.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedData implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String title = "";
	public String subTitle = "";
	public String image_url = "";
	public String play_url = "";
	public String share_url = "";
	/**
	 * Message body used by the sharers; it stays null when init matches no type, and the Weibo
	 * sharer then substitutes default text.
	 */
	public String longStr;
	
	/**
	 * Source object, kept so sharers can test its type (the Weibo sharer shortens the text for
	 * DjData).
	 */
	public GeneralBaseData baseData;
	
	/**
	 * Cleared only by the DjData branch; init never sets it back to true on a reused instance.
	 */
	public boolean isPlay = true;
	
	/**
	 * Only chapters, albums and unmatched inputs keep this true; it selects the link-card form
	 * over the image-plus-text form when sharing to Weibo.
	 */
	public boolean supportLinkCard = true;
	
	/**
	 * Null or unrecognised data leaves every field as it was and still returns this; each branch
	 * overwrites only the fields it assigns.
	 */
	public SharedData init(GeneralBaseData data)
	{
		if (data != null)
		{
			this.baseData = data;
			if (data instanceof ChaptersData)
			{
				ChaptersData item = (ChaptersData)data;
				this.title = item.name;
				// item.album must be non-null, or the dereference throws.
				this.subTitle = "专辑《" + item.album.name + "》";
				this.play_url = item.url;
				this.share_url = item.share_play_url;
				// The chapter's own share link wins; a null or empty one falls back to the album's
				// link.
				if (TextUtils.isEmpty(this.share_url))
				{
					this.share_url = item.album.share_play_url;
				}
				this.image_url = item.album.logo;
				this.longStr = title + "《" + item.album.name + "》优听Radio为您推荐,点击查看更多（来自@优听Radio） ";
			}
			else if (data instanceof AlbumData)
			{
				AlbumData item = (AlbumData)data;
				this.title = "《" + item.name + "》";
				this.subTitle = item.introduction;
				this.play_url = item.url;
				this.share_url = item.share_play_url;
				this.image_url = item.logo;
				this.longStr = "专辑" + title + "优听Radio为您推荐 ,点击查看更多（来自@优听Radio）";
			}
			else if (data instanceof RadioData)
			{
				RadioData item = (RadioData)data;
				// item.id must be non-null; ids of six characters or fewer take this branch.
				if (item.id.length() <= 6)
				{
					this.title =  "《" + item.name + "》";
					this.subTitle = "我正在使用优听Radio收听电台哦，一起来听听吧！";
					this.play_url = item.url;
					if(TextUtils.isEmpty(item.share_play_url))
					{
						LogUtils.d("shared data programdata share play url null ");
						// Wraps the radio in a temporary ProgramData because getSharedUrl_ext
						// takes a program; the built link is stored back on the RadioData, so
						// later shares of the same object reuse it.
						ProgramData sysData = new ProgramData();
						sysData.radio = item;
						sysData.url = item.url;
						item.share_play_url = getSharedUrl_ext(sysData);
					}
					this.image_url = item.logo;
					this.share_url=item.share_play_url; 
					this.longStr = title + " 优听Radio为您推荐,点击查看更多（来自@优听Radio）";
					this.supportLinkCard = false;
				}
				else
				{
					this.title =  "《" + item.name + "》";
					this.subTitle = "我正在使用优听Radio收听电台哦，一起来听听吧！";
					this.play_url = item.url;
					if(TextUtils.isEmpty(item.share_play_url))
					{
						LogUtils.d("shared data programdata share play url null ");
						ProgramData sysData = new ProgramData();
						sysData.radio = item;
						sysData.url = item.url;
						item.share_play_url = getSharedUrl_ext(sysData);
					}
					this.image_url = item.logo;
					this.share_url=item.share_play_url; 
					this.longStr = title + " 优听Radio为您推荐,点击查看更多（来自@优听Radio）";
					this.supportLinkCard = false;
				}
			}
			else if (data instanceof ProgramData)
			{
				ProgramData item = (ProgramData)data;
				
				// item.radio must be non-null here, since its name and logo are read without a
				// check.
				this.title =  "《" + item.radio.name + "》" + item.name;
				
				this.subTitle = "我正在使用优听Radio收听电台哦，一起来听听吧！";
				this.play_url = item.url;
				this.share_url = item.share_play_url;
				if(TextUtils.isEmpty(this.share_url))
				{
					LogUtils.d("shared data programdata share play url null ");
					// Returns "" when the program has no radio or the configured share base is
					// empty, so share_url can still end up empty.
					this.share_url=getSharedUrl_Pro(item);
				}
				this.image_url = item.radio.logo;
				this.longStr = title + " 优听Radio为您推荐,点击查看更多（来自@优听Radio）";
				this.supportLinkCard = false;
			}
			else if (data instanceof DjData)
			{
				isPlay = false;
				DjData item = (DjData)data;
				this.title =  "优听Rdaio主播：" + item.name;
				this.subTitle = item.introduction;
				this.play_url = item.url;
				this.share_url = item.share_play_url;
				// A DJ with no share link shares its plain url instead.
				if (TextUtils.isEmpty(this.share_url)){
					this.share_url = item.url;
				}
				this.image_url = item.logo;
				this.longStr = title + "，" + item.introduction + ",点击查看更多（来自@优听Radio）";
				this.supportLinkCard = false;
			}
			else if (data instanceof cn.soltetro.protocol.SharedData)
			{
				// Fully qualified because the protocol type has the same simple name as this
				// class.
				cn.soltetro.protocol.SharedData item = (cn.soltetro.protocol.SharedData)data;
				this.title = item.title;
				this.subTitle = item.subtitle;
				this.play_url = item.url;
				this.image_url = item.logo;
				this.share_url = item.shareto;
				this.longStr = title + "，" + subTitle + "优听Radio为您推荐 ,点击查看更多（来自@优听Radio）";
				this.supportLinkCard = false;
			}
		}
		
		return this;
	}
	
	/**
	 * 获取分享链接
	 */
	public String getSharedUrl_ext(ProgramData item)
	{
		String retU = "";
		// Returns "" rather than null for a missing item or radio, or an empty configured base.
		if (item == null || item.radio == null) {
			LogUtils.d("shareddata getSharedUrl_ext data null");
			return retU;
		}

		String radio_share = GetConf.getInstance().getRadio_shared();
		if(TextUtils.isEmpty(radio_share)){
			LogUtils.d("shareddata getSharedUrl_ext radio_share null");
			return retU;
		}

		// Example: base B and radio id 7 give "B?id=7&ext=" followed by the encoded JSON.
		StringBuffer enburl = new StringBuffer();
		enburl.append(radio_share);
		enburl.append("?");
		enburl.append("id");
		enburl.append("=");
		enburl.append(item.radio.id);
		enburl.append("&");
		enburl.append("ext");
		enburl.append("=");
		
		// Each value is passed through ToEncoder and the whole JSON string is encoded again, so
		// values are encoded twice in the final URL.
		JSONObject jo = new JSONObject();
		try {
			jo.put("id",CommUtils.ToEncoder(item.id));
			jo.put("radioname",CommUtils.ToEncoder(item.radio.name));
			jo.put("progname",CommUtils.ToEncoder(item.name));
			jo.put("playurl",CommUtils.ToEncoder(item.url));
			jo.put("logourl",CommUtils.ToEncoder(item.radio.logo));
			jo.put("starttime",CommUtils.ToEncoder(item.start_time));
			jo.put("endtime",CommUtils.ToEncoder(item.end_time));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		enburl.append(CommUtils.ToEncoder(jo.toString()));

		retU = enburl.toString();
		LogUtils.d("shareddata getSharedUrl_ext url == " + retU);
		return retU;
	}
	
	/**
	 * 获取节目的分享链接：电台id，以及节目id、名称、回放链接、开始和结束时间
	 */
	public String getSharedUrl_Pro(ProgramData item)
	{	String retU = "";
		// Same guards and empty-string results as getSharedUrl_ext.
		if (item == null || item.radio == null) {
			LogUtils.d("shareddata getSharedUrl_Pro data null");
			return retU;
		}

		String radio_share = GetConf.getInstance().getRadio_shared();
		if(TextUtils.isEmpty(radio_share)){
			LogUtils.d("shareddata getSharedUrl_Pro radio_share null");
			return retU;
		}
		
		StringBuffer enburl = new StringBuffer();
		enburl.append(radio_share);
		enburl.append("?");
		enburl.append("id");
		enburl.append("=");
		enburl.append(item.radio.id);
		enburl.append("&");
		// Uses the "program" parameter in place of "ext", and the JSON keys differ.
		enburl.append("program");
		enburl.append("=");
		
		// Values go in raw and only the whole JSON string is encoded, once.
		JSONObject jo = new JSONObject();
		try {
			jo.put("id",item.id);
			jo.put("name",item.name);
			jo.put("playback_url",item.url);
			jo.put("start_time",item.start_time);
			jo.put("end_time",item.end_time);
			jo.put("playback_aac",item.playback_aac);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		enburl.append(CommUtils.ToEncoder(jo.toString()));

		retU = enburl.toString();
		return retU;
	}
}
