/*
 * Holds a fixed catalogue of RSS feed addresses for each supported language, and drives the
 * download of those feeds. A static initializer runs once when the class is first loaded and fills
 * one list per language, a menu of categories and two lookup maps. getCurrentListFeedSource reads
 * the saved language preference and picks one of those lists. load walks that list and hands each
 * entry to a FeedLoader, then notifies the single registered OnFeedLoadListener if any loader
 * returned true. loadInBackground first deletes stored items older than the configured retention
 * period, then applies the Wi-Fi-only setting before calling load; all state is static and shared
 * by every caller.
 */
package com.symetra.newsinshort.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.symetra.newsinshort.R;
import com.symetra.newsinshort.bean.FeedSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Used only through static members; nothing in it reads instance state, so no instance is needed
 * to load or look up feeds.
 */
public class Sources {

	/**
	 * Callback raised by load after a pass in which at least one FeedLoader.loadFeeds call
	 * returned true. It is not raised when every call returned false or threw, or when the pass
	 * stopped early because there was no network.
	 */
	public interface OnFeedLoadListener {
		void onNewFeedsLoaded();
	}

	/**
	 * Only one listener is kept, so this replaces any earlier one. Passing null turns notification
	 * off, because load checks for null before calling it.
	 */
	public static void setOnFeedLoadListener(OnFeedLoadListener listener) {
		onFeedLoadListener = listener;
	}

	/**
	 * Static, so the registered listener lives as long as the class and is shared by all callers
	 * until it is replaced. It is also public, so code can assign it directly without the setter.
	 */
	public static OnFeedLoadListener onFeedLoadListener;

	/**
	 * The constant names, through the default enum toString, are the strings saved under the
	 * SelectedLanguage preference and used in both maps. Renaming a constant changes those
	 * strings, so a value already saved under the old name would no longer match and would fall
	 * back to English.
	 */
	public enum Langauges {
		ENGLISH, HINDI, TELUGU, KANNADA, TAMIL, MALAYALAM, BENGALI, GUJARATI
	}

	public static final String Label_Favorites = "Favorites";

	public static final String _ALL = "ALL";
	
	/**
	 * Category labels. The same constants title the menu entries and fill the category slot of
	 * every feed entry, so each feed's category string equals one of the menu titles.
	 */
	public static final String _NEWS = "News";
	public static final String _KITCHEN = "Kitchen";
	public static final String _TIPS = "Tips";
	public static final String _MOVIES = "Movies";
	public static final String _REVIEWS = "Reviews";
	public static final String _SPIRITUAL = "Spiritual";
	public static final String _GOSSIPS = "Gossips";
	public static final String _TRAVEL = "Travel";
	public static final String _BUSINESS = "Business";

	/**
	 * Source labels go in the first FeedSource slot and are handed on to FeedLoader; menu entries
	 * pass null there instead.
	 */
	public static final String _ET = "ET";
	public static final String _NBT = "NBT";
	public static final String _VK = "VK";

	public static final String _ONEINDIA = "Oneindia";
	public static final String _FILMIBEAT = "FilmiBeat";
	public static final String _NATIVPLANET = "NativePlanet";
	public static final String _BOLDSKY = "BoldSky";
	public static final String _GOOD_RETURNS = "GoodReturns";

	public static final String _EISAMAY = "eisamay";
	public static final String _SAMAYAM = "Samayam";
	public static final String _IAM_GUJARAT = "iamgujarat";

	/**
	 * One list per language, filled only by the static block. Being private, they are reached from
	 * outside only through getCurrentListFeedSource, which returns the list object itself rather
	 * than a copy.
	 */
	private static final ArrayList<FeedSource> listFeedSource_Telugu = new ArrayList<FeedSource>();

	private static final ArrayList<FeedSource> listFeedSource_English = new ArrayList<FeedSource>();

	private static final ArrayList<FeedSource> listFeedSource_Hindi = new ArrayList<FeedSource>();
	private static final ArrayList<FeedSource> listFeedSource_Tamil = new ArrayList<FeedSource>();
	private static final ArrayList<FeedSource> listFeedSource_Kannada = new ArrayList<FeedSource>();
	private static final ArrayList<FeedSource> listFeedSource_Bengali = new ArrayList<FeedSource>();
	private static final ArrayList<FeedSource> listFeedSource_Gujarati = new ArrayList<FeedSource>();
	private static final ArrayList<FeedSource> listFeedSource_Malayalam = new ArrayList<FeedSource>();

	/**
	 * Menu entries carry a null source, a category title and a drawable id in the last slot, where
	 * the feed entries pass -1.
	 */
	public static final ArrayList<FeedSource> listMenuCategories = new ArrayList<FeedSource>();

	/**
	 * Maps each language's name, written in its own script, to the name of its enum constant; for
	 * example "English" gives "ENGLISH". Both maps are public, static and mutable.
	 */
	public static HashMap<String, String> mapLanguages = new HashMap<String, String>();
	/**
	 * Goes the other way: it maps an enum name to the word for News in that language, so ENGLISH
	 * gives "News".
	 */
	public static HashMap<String, String> mapLanguages_News = new HashMap<String, String>();
	static {
		// The block runs once, when the class is first loaded, so every list and map is filled
		// before any static method here can run. At that point the clear calls meet collections
		// that are still empty.
		mapLanguages.clear();
		mapLanguages.put("English", Langauges.ENGLISH.toString());
		mapLanguages.put("हिन्दी", Langauges.HINDI.toString());
		mapLanguages.put("తెలుగు", Langauges.TELUGU.toString());
		mapLanguages.put("ಕನ್ನಡ", Langauges.KANNADA.toString());
		mapLanguages.put("தமிழ்", Langauges.TAMIL.toString());
		mapLanguages.put("മലയാളം", Langauges.MALAYALAM.toString());
		mapLanguages.put("বাঙালি", Langauges.BENGALI.toString());
		mapLanguages.put("ગુજરાતી", Langauges.GUJARATI.toString());

		// To show category name in different languages
		mapLanguages_News.clear();
		mapLanguages_News.put(Langauges.ENGLISH.toString(), "News");
		mapLanguages_News.put(Langauges.HINDI.toString(), "समाचार");
		mapLanguages_News.put(Langauges.TELUGU.toString(), "వార్తలు");
		mapLanguages_News.put(Langauges.KANNADA.toString(), "ಸುದ್ದಿ");
		mapLanguages_News.put(Langauges.TAMIL.toString(), "செய்தி");
		mapLanguages_News.put(Langauges.MALAYALAM.toString(), "വാർത്ത");
		mapLanguages_News.put(Langauges.BENGALI.toString(), "খবর");
		mapLanguages_News.put(Langauges.GUJARATI.toString(), "સમાચાર");

		listFeedSource_Telugu.clear();

		listMenuCategories.clear();
		// The ALL entry is the only menu entry with a null url; every other menu entry passes an
		// empty string in that slot.
		listMenuCategories.add(new FeedSource(null, _ALL, null, R.drawable.newspaper));
		listMenuCategories.add(new FeedSource(null, _NEWS, "", R.drawable.newspaper1));
		listMenuCategories.add(new FeedSource(null, _MOVIES, "", R.drawable.videocamera));
		listMenuCategories.add(new FeedSource(null, _REVIEWS, "", R.drawable.newspaper2));
		listMenuCategories.add(new FeedSource(null, _KITCHEN, "", R.drawable.kitchen));
		listMenuCategories.add(new FeedSource(null, _TIPS, "", R.drawable.technology));
		listMenuCategories.add(new FeedSource(null, _SPIRITUAL, "", R.drawable.prayer));
		listMenuCategories.add(new FeedSource(null, _GOSSIPS, "", R.drawable.megaphone));
		listMenuCategories.add(new FeedSource(null, _TRAVEL, "", R.drawable.internet));
		listMenuCategories.add(new FeedSource(null, _BUSINESS, "", R.drawable.business));
		

		// Each feed entry is (source label, category, RSS url, -1). The order of the adds is the
		// order in which load fetches the feeds.
		listFeedSource_Telugu.add(new FeedSource
				(_ONEINDIA, _NEWS, "https://telugu.oneindia.com/rss/telugu-fb.xml", -1));
		
		listFeedSource_Telugu.add(new FeedSource
				(_FILMIBEAT, _GOSSIPS, "https://telugu.filmibeat.com/rss/filmibeat-telugu-gossips-fb.xml", -1));
		listFeedSource_Telugu.add(new FeedSource
				(_FILMIBEAT, _MOVIES, "https://telugu.filmibeat.com/rss/filmibeat-telugu-fb.xml", -1));
		listFeedSource_Telugu.add(new FeedSource
				(_FILMIBEAT, _REVIEWS, "https://telugu.filmibeat.com/rss/filmibeat-telugu-box-office-fb.xml", -1));
		listFeedSource_Telugu.add(new FeedSource
				(_FILMIBEAT, _MOVIES, "https://telugu.filmibeat.com/rss/filmibeat-telugu-hollywood-fb.xml", -1));
		listFeedSource_Telugu.add(new FeedSource
				(_FILMIBEAT, _MOVIES, "https://telugu.filmibeat.com/rss/filmibeat-telugu-tamil-fb.xml", -1));
		listFeedSource_Telugu.add(new FeedSource
				(_FILMIBEAT, _MOVIES, "https://telugu.filmibeat.com/rss/filmibeat-telugu-television-fb.xml", -1));
		listFeedSource_Telugu.add(new FeedSource
				(_FILMIBEAT, _REVIEWS, "https://telugu.filmibeat.com/rss/filmibeat-telugu-reviews-fb.xml", -1));

		listFeedSource_Telugu.add(new FeedSource
				(_BOLDSKY, _KITCHEN, "https://telugu.boldsky.com/rss/telugu-boldsky-recipes-fb.xml", -1));
		listFeedSource_Telugu.add(new FeedSource
				(_BOLDSKY, _TIPS, "https://telugu.boldsky.com/rss/telugu-boldsky-beauty-fb.xml", -1));
		listFeedSource_Telugu.add(new FeedSource
				(_BOLDSKY, _TIPS, "https://telugu.boldsky.com/rss/telugu-boldsky-health-fb.xml", -1));
		listFeedSource_Telugu.add(new FeedSource
				(_BOLDSKY, _TIPS, "https://telugu.boldsky.com/rss/telugu-boldsky-home-garden.xml", -1));
		
		listFeedSource_Telugu.add(new FeedSource
				(_BOLDSKY, _SPIRITUAL, "https://telugu.boldsky.com/rss/telugu-boldsky-spirituality-fb.xml", -1));
		listFeedSource_Telugu.add(new FeedSource
				(_ONEINDIA, _SPIRITUAL, "https://telugu.oneindia.com/rss/telugu-jyotishyam-fb.xml", -1));

		listFeedSource_Telugu.add(new FeedSource
				(_NATIVPLANET, _TRAVEL, "https://telugu.nativeplanet.com/rss/travel-guide-fb.xml", -1));

		listFeedSource_Telugu.add(new FeedSource
				(_GOOD_RETURNS, _BUSINESS, "https://telugu.goodreturns.in/rss/goodreturns-fb.xml", -1));



		// The English list is also the one getCurrentListFeedSource returns when no language is
		// saved, or when the saved value matches no constant.
		listFeedSource_English.add(new FeedSource(_ET, _NEWS, "https://economictimes.indiatimes.com/rssfeedsdefault.cms", -1));
		listFeedSource_English.add(new FeedSource(_ET, _NEWS, "https://economictimes.indiatimes.com/news/rssfeeds/1715249553.cms", -1));
		
		listFeedSource_English.add(new FeedSource
				(_ONEINDIA, _NEWS, "https://www.oneindia.com/rss/news-fb.xml", -1));
		listFeedSource_English.add(new FeedSource
				(_ONEINDIA, _NEWS, "https://www.oneindia.com/rss/news-business-fb.xml", -1));
		listFeedSource_English.add(new FeedSource
				(_ONEINDIA, _NEWS, "https://www.oneindia.com/rss/news-international-fb.xml", -1));
		
				
		listFeedSource_English.add(new FeedSource(_FILMIBEAT, _REVIEWS, "https://www.filmibeat.com/rss/filmibeat-tamil-reviews-fb.xml", -1));
		listFeedSource_English.add(new FeedSource(_FILMIBEAT, _MOVIES, "https://www.filmibeat.com/rss/filmibeat-fb.xml", -1));
		listFeedSource_English.add(new FeedSource(_FILMIBEAT, _MOVIES, "https://www.filmibeat.com/rss/filmibeat-television-fb.xml", -1));
		listFeedSource_English.add(new FeedSource(_FILMIBEAT, _MOVIES, "https://www.filmibeat.com/rss/entertainment-music-fb.xml", -1));
		listFeedSource_English.add(new FeedSource(_FILMIBEAT, _MOVIES, "https://www.filmibeat.com/rss/filmibeat-bollywood-fb.xml", -1));
		listFeedSource_English.add(new FeedSource(_FILMIBEAT, _MOVIES, "https://www.filmibeat.com/rss/filmibeat-tamil-fb.xml", -1));
		listFeedSource_English.add(new FeedSource(_FILMIBEAT, _MOVIES, "https://www.filmibeat.com/rss/filmibeat-malayalam-fb.xml", -1));
		listFeedSource_English.add(new FeedSource(_FILMIBEAT, _MOVIES, "https://www.filmibeat.com/rss/filmibeat-kannada-fb.xml", -1));					  	
				
		listFeedSource_English.add(new FeedSource(_NATIVPLANET, _TRAVEL, "https://www.nativeplanet.com/rss/travel-guide-fb.xml", -1));
						
		listFeedSource_English.add(new FeedSource(_BOLDSKY, _KITCHEN, "https://www.boldsky.com/rss/boldsky-recipes-fb.xml", -1));
		listFeedSource_English.add(new FeedSource(_BOLDSKY, _TIPS, "https://www.boldsky.com/rss/boldsky-beauty-fb.xml", -1));
		listFeedSource_English.add(new FeedSource(_BOLDSKY, _TIPS, "https://www.boldsky.com/rss/boldsky-health-fb.xml", -1));
		listFeedSource_English.add(new FeedSource(_BOLDSKY, _SPIRITUAL, "https://www.boldsky.com/rss/boldsky-yoga-spirituality-fb.xml", -1));		   					 	
		listFeedSource_English.add(new FeedSource(_BOLDSKY, _TIPS, "https://www.boldsky.com/rss/boldsky-home-garden-fb.xml", -1));
		
		listFeedSource_English.add(new FeedSource(_GOOD_RETURNS, _BUSINESS, "https://www.goodreturns.in/rss/goodreturns-fb.xml", -1));		   

		listFeedSource_Hindi.add(new FeedSource(_NBT, _NEWS, "https://navbharattimes.indiatimes.com/rssfeedsdefault.cms", -1));
		listFeedSource_Hindi.add(new FeedSource(_NBT, _NEWS, "https://navbharattimes.indiatimes.com/et-hindi/rssfeedsection/2279786.cms", -1));
		listFeedSource_Hindi.add(new FeedSource
				(_ONEINDIA, _NEWS, "https://hindi.oneindia.com/rss/hindi-fb.xml", -1));
		
		listFeedSource_Hindi.add(new FeedSource
				(_FILMIBEAT, _GOSSIPS, "https://hindi.filmibeat.com/rss/filmibeat-hindi-gossips-fb.xml", -1));
		listFeedSource_Hindi.add(new FeedSource
				(_FILMIBEAT, _MOVIES, "https://hindi.filmibeat.com/rss/filmibeat-fb.xml", -1));
		listFeedSource_Hindi.add(new FeedSource
				(_FILMIBEAT, _REVIEWS, "https://hindi.filmibeat.com/rss/filmibeat-hindi-reviews-fb.xml", -1));
		listFeedSource_Hindi.add(new FeedSource
				(_FILMIBEAT, _MOVIES, "https://hindi.filmibeat.com/rss/filmibeat-hindi-news-fb.xml", -1));
		listFeedSource_Hindi.add(new FeedSource
				(_FILMIBEAT, _MOVIES, "https://hindi.filmibeat.com/rss/filmibeat-hindi-box-office-fb.xml", -1));
		listFeedSource_Hindi.add(new FeedSource
				(_FILMIBEAT, _MOVIES, "https://hindi.filmibeat.com/rss/filmibeat-hindi-television-fb.xml", -1));		
		listFeedSource_Hindi.add(new FeedSource
				(_FILMIBEAT, _REVIEWS, "https://hindi.filmibeat.com/rss/filmibeat-hindi-preview-fb.xml", -1));

		listFeedSource_Hindi.add(new FeedSource(_NBT, _NEWS, "https://navbharattimes.indiatimes.com/world/rssfeedsection/2279801.cms", -1));
		listFeedSource_Hindi.add(new FeedSource(_NBT, _TIPS, "https://navbharattimes.indiatimes.com/health/rssfeedsection/2355115.cms", -1));
		listFeedSource_Hindi.add(new FeedSource(_NBT, _KITCHEN, "https://navbharattimes.indiatimes.com/recipe/rssfeedsection/2355171.cms", -1));

		listFeedSource_Hindi.add(new FeedSource
				(_ONEINDIA, _NEWS, "https://hindi.oneindia.com/rss/hindi-jobs-fb.xml", -1));
		listFeedSource_Hindi.add(new FeedSource
				(_NATIVPLANET, _TRAVEL, "https://hindi.nativeplanet.com/rss/travel-guide-fb.xml", -1));

		listFeedSource_Hindi.add(new FeedSource
				(_BOLDSKY, _KITCHEN, "https://hindi.boldsky.com/rss/hindi-boldsky-recipes-fb.xml", -1));
		listFeedSource_Hindi.add(new FeedSource
				(_BOLDSKY, _TIPS, "https://hindi.boldsky.com/rss/hindi-boldsky-beauty-fb.xml", -1));
		listFeedSource_Hindi.add(new FeedSource
				(_BOLDSKY, _TIPS, "https://hindi.boldsky.com/rss/hindi-boldsky-health-fb.xml", -1));
		listFeedSource_Hindi.add(new FeedSource
				(_BOLDSKY, _TIPS, "https://hindi.boldsky.com/rss/hindi-boldsky-homegarden-fb.xml", -1));
		listFeedSource_Hindi.add(new FeedSource
				(_BOLDSKY, _TIPS, "https://hindi.boldsky.com/rss/hindi-boldsky-fashion-fb.xml", -1));		   
		
		listFeedSource_Hindi.add(new FeedSource
				(_GOOD_RETURNS, _BUSINESS, "https://hindi.goodreturns.in/rss/goodreturns-fb.xml", -1));		   

		listFeedSource_Tamil.add(new FeedSource
				(_ONEINDIA, _NEWS, "https://tamil.oneindia.com/rss/tamil-fb.xml", -1));
		
		listFeedSource_Tamil.add(new FeedSource(_FILMIBEAT, _GOSSIPS, "https://tamil.filmibeat.com/rss/filmibeat-tamil-gossips-fb.xml", -1));
		listFeedSource_Tamil.add(new FeedSource(_FILMIBEAT, _MOVIES, "https://tamil.filmibeat.com/rss/filmibeat-tamil-fb.xml", -1));
		listFeedSource_Tamil.add(new FeedSource(_FILMIBEAT, _REVIEWS, "https://tamil.filmibeat.com/rss/filmibeat-tamil-reviews-fb.xml", -1));
		listFeedSource_Tamil.add(new FeedSource(_FILMIBEAT, _MOVIES, "https://tamil.filmibeat.com/rss/filmibeat-tamil-television-fb.xml", -1));
		listFeedSource_Tamil.add(new FeedSource(_FILMIBEAT, _MOVIES, "https://tamil.filmibeat.com/rss/filmibeat-tamil-hollywood-fb.xml", -1));			
		// A source label does not fix the category: this FilmiBeat entry is filed under News, so
		// an entry's category comes only from the second argument.
		listFeedSource_Tamil.add(new FeedSource(_FILMIBEAT, _NEWS, "https://tamil.filmibeat.com/rss/filmibeat-tamil-specials-fb.xml", -1));
		
		listFeedSource_Tamil.add(new FeedSource(_ONEINDIA, _SPIRITUAL, "https://tamil.oneindia.com/rss/tamil-astrology-fb.xml", -1));
		
		listFeedSource_Tamil.add(new FeedSource(_NATIVPLANET, _TRAVEL, "https://tamil.nativeplanet.com/rss/travel-guide-fb.xml", -1));
		
		listFeedSource_Tamil.add(new FeedSource(_BOLDSKY, _KITCHEN, "https://tamil.boldsky.com/rss/tamil-boldsky-recipes-fb.xml", -1));
		listFeedSource_Tamil.add(new FeedSource(_BOLDSKY, _TIPS, "https://tamil.boldsky.com/rss/tamil-boldsky-beauty-fb.xml", -1));
		listFeedSource_Tamil.add(new FeedSource(_BOLDSKY, _TIPS, "https://tamil.boldsky.com/rss/tamil-boldsky-fashion-fb.xml", -1));
		listFeedSource_Tamil.add(new FeedSource(_BOLDSKY, _TIPS, "https://tamil.boldsky.com/rss/tamil-boldsky-health-fb.xml", -1));
		listFeedSource_Tamil.add(new FeedSource(_BOLDSKY, _TIPS, "https://tamil.boldsky.com/rss/tamil-boldsky-home-garden-fb.xml", -1));
		
		listFeedSource_Tamil.add(new FeedSource(_GOOD_RETURNS, _BUSINESS, "https://tamil.goodreturns.in/rss/goodreturns-fb.xml", -1));		   

		listFeedSource_Kannada.add(new FeedSource(_VK, _NEWS, "https://vijaykarnataka.indiatimes.com/rssfeedsdefault.cms", -1));
		listFeedSource_Kannada.add(new FeedSource(_VK, _NEWS, "https://vijaykarnataka.indiatimes.com/news/rssfeedsection/10753874.cms", -1));
		listFeedSource_Kannada.add(new FeedSource(_VK, _NEWS, "https://vijaykarnataka.indiatimes.com/sportshome/rssfeedsection/10738520.cms", -1));
		listFeedSource_Kannada.add(new FeedSource
				(_ONEINDIA, _NEWS, "https://kannada.oneindia.com/rss/kannada-fb.xml", -1));
		
		
		listFeedSource_Kannada.add(new FeedSource
				(_FILMIBEAT, _GOSSIPS, "https://kannada.filmibeat.com/rss/filmibeat-kannada-gossips-fb.xml", -1));
		listFeedSource_Kannada.add(new FeedSource
				(_FILMIBEAT, _NEWS, "https://kannada.filmibeat.com/rss/filmibeat-kannada-fb.xml", -1));
		listFeedSource_Kannada.add(new FeedSource
				(_FILMIBEAT, _MOVIES, "https://kannada.filmibeat.com/rss/filmibeat-kannada-interview-fb.xml", -1));
		listFeedSource_Kannada.add(new FeedSource
				(_FILMIBEAT, _MOVIES, "https://kannada.filmibeat.com/rss/filmibeat-kannada-hollywood-fb.xml", -1));
		listFeedSource_Kannada.add(new FeedSource
				(_FILMIBEAT, _MOVIES, "https://kannada.filmibeat.com/rss/filmibeat-kannada-bollywood-fb.xml", -1));
		listFeedSource_Kannada.add(new FeedSource
				(_FILMIBEAT, _MOVIES, "https://kannada.filmibeat.com/rss/filmibeat-kannada-tv-fb.xml", -1));		
		listFeedSource_Kannada.add(new FeedSource
				(_FILMIBEAT, _REVIEWS, "https://kannada.filmibeat.com/rss/filmibeat-kannada-reviews-fb.xml", -1));
		
		listFeedSource_Kannada.add(new FeedSource(_VK, _TIPS, "https://vijaykarnataka.indiatimes.com/lifestyle/rssfeedsection/11180569.cms", -1));
		listFeedSource_Kannada.add(new FeedSource(_VK, _NEWS, "https://vijaykarnataka.indiatimes.com/jobs/rssfeedsection/11180449.cms", -1));
		listFeedSource_Kannada.add(new FeedSource(_VK, _SPIRITUAL, "https://vijaykarnataka.indiatimes.com/rssfeedsection/10738518.cms", -1));
		
		listFeedSource_Kannada.add(new FeedSource
				(_ONEINDIA, _SPIRITUAL, "https://kannada.oneindia.com/rss/kannada-astrology-fb.xml", -1));
		
		listFeedSource_Kannada.add(new FeedSource
				(_NATIVPLANET, _TRAVEL, "https://kannada.nativeplanet.com/rss/travel-guide-fb.xml", -1));
		
		listFeedSource_Kannada.add(new FeedSource
				(_BOLDSKY, _KITCHEN, "https://kannada.boldsky.com/rss/kannada-boldsky-recipes-fb.xml", -1));
		listFeedSource_Kannada.add(new FeedSource
				(_BOLDSKY, _TIPS, "https://kannada.boldsky.com/rss/kannada-boldsky-beauty-fb.xml", -1));
		listFeedSource_Kannada.add(new FeedSource
				(_BOLDSKY, _TIPS, "https://kannada.boldsky.com/rss/kannada-boldsky-health-fb.xml", -1));
		listFeedSource_Kannada.add(new FeedSource
				(_BOLDSKY, _TIPS, "https://kannada.boldsky.com/rss/kannada-boldsky-homegarden-fb.xml", -1));
		
		listFeedSource_Kannada.add(new FeedSource
				(_GOOD_RETURNS, _BUSINESS, "https://kannada.goodreturns.in/rss/goodreturns-fb.xml", -1));		   


		listFeedSource_Malayalam.add(new FeedSource(_ONEINDIA, _NEWS, "https://malayalam.oneindia.com/rss/malayalam-fb.xml", -1));
		
		listFeedSource_Malayalam.add(new FeedSource(_FILMIBEAT, _NEWS, "https://malayalam.filmibeat.com/rss/filmibeat-malayalam-fb.xml", -1));
		listFeedSource_Malayalam.add(new FeedSource(_FILMIBEAT, _GOSSIPS, "https://malayalam.filmibeat.com/rss/filmibeat-malayalam-gossips-fb.xml", -1));
		listFeedSource_Malayalam.add(new FeedSource(_FILMIBEAT, _MOVIES, "https://malayalam.filmibeat.com/rss/filmibeat-malayalam-tamil-fb.xml", -1));		
		listFeedSource_Malayalam.add(new FeedSource(_FILMIBEAT, _REVIEWS, "https://malayalam.filmibeat.com/rss/filmibeat-malayalam-reviews-fb.xml", -1));
		listFeedSource_Malayalam.add(new FeedSource(_FILMIBEAT, _MOVIES, "https://malayalam.filmibeat.com/rss/filmibeat-malayalam-hollywood-fb.xml", -1));					
		listFeedSource_Malayalam.add(new FeedSource(_FILMIBEAT, _MOVIES, "https://malayalam.filmibeat.com/rss/filmibeat-malayalam-television-fb.xml", -1));
		
		listFeedSource_Malayalam.add(new FeedSource(_ONEINDIA, _SPIRITUAL, "https://malayalam.oneindia.com/rss/malayalam-astrology-fb.xml", -1));
		
		listFeedSource_Malayalam.add(new FeedSource(_NATIVPLANET, _TRAVEL, "https://malayalam.nativeplanet.com/rss/travel-guide-fb.xml", -1));

		listFeedSource_Malayalam.add(new FeedSource(_BOLDSKY, _KITCHEN, "https://malayalam.boldsky.com/rss/malayalam-boldsky-recipes-fb.xml", -1));
		listFeedSource_Malayalam.add(new FeedSource(_BOLDSKY, _TIPS, "https://malayalam.boldsky.com/rss/malayalam-boldsky-beauty-fb.xml", -1));
		listFeedSource_Malayalam.add(new FeedSource(_BOLDSKY, _TIPS, "https://malayalam.boldsky.com/rss/malayalam-boldsky-fashion-fb.xml", -1));
		listFeedSource_Malayalam.add(new FeedSource(_BOLDSKY, _TIPS, "https://malayalam.boldsky.com/rss/malayalam-boldsky-health-fb.xml", -1));
		listFeedSource_Malayalam.add(new FeedSource(_BOLDSKY, _TIPS, "https://malayalam.boldsky.com/rss/malayalam-boldsky-home-garden-fb.xml", -1));
		
		listFeedSource_Malayalam.add(new FeedSource(_GOOD_RETURNS, _BUSINESS, "https://malayalam.goodreturns.in/rss/goodreturns-fb.xml", -1));		   

		listFeedSource_Bengali.add(new FeedSource(_ONEINDIA, _NEWS, "https://bengali.oneindia.com/rss/news-fb.xml", -1));
		
		listFeedSource_Bengali.add(new FeedSource(_EISAMAY, _NEWS, "https://eisamay.indiatimes.com/rssfeedstopstories.cms", -1));
		listFeedSource_Bengali.add(new FeedSource(_ONEINDIA, _NEWS, "https://bengali.oneindia.com/rss/west-bengal-news-fb.xml", -1));
		listFeedSource_Bengali.add(new FeedSource(_ONEINDIA, _NEWS, "https://bengali.oneindia.com/rss/business-fb.xml", -1));
		listFeedSource_Bengali.add(new FeedSource(_EISAMAY, _NEWS, "https://eisamay.indiatimes.com/city/rssfeedsection/15819618.cms", -1));
		listFeedSource_Bengali.add(new FeedSource(_EISAMAY, _NEWS, "https://eisamay.indiatimes.com/nation/rssfeedsection/15819599.cms", -1));
		listFeedSource_Bengali.add(new FeedSource(_EISAMAY, _NEWS, "https://eisamay.indiatimes.com/business/rssfeedsection/15819574.cms", -1));
		listFeedSource_Bengali.add(new FeedSource(_EISAMAY, _MOVIES, "https://eisamay.indiatimes.com/entertainment/rssfeedsection/15819570.cms", -1));
		listFeedSource_Bengali.add(new FeedSource(_EISAMAY, _TIPS, "https://eisamay.indiatimes.com/lifestyle/rssfeedsection/15992436.cms", -1));
		
		listFeedSource_Bengali.add(new FeedSource(_ONEINDIA, _SPIRITUAL, "https://bengali.oneindia.com/rss/astrology-fb.xml", -1));
				
		listFeedSource_Bengali.add(new FeedSource(_BOLDSKY, _KITCHEN, "https://bengali.boldsky.com/rss/bengali-boldsky-recipes-fb.xml", -1));
		listFeedSource_Bengali.add(new FeedSource(_BOLDSKY, _TIPS, "https://bengali.boldsky.com/rss/bengali-boldsky-beauty-fb.xml", -1));
		listFeedSource_Bengali.add(new FeedSource(_BOLDSKY, _TIPS, "https://bengali.boldsky.com/rss/bengali-boldsky-health-fb.xml", -1));
		listFeedSource_Bengali.add(new FeedSource(_BOLDSKY, _TIPS, "https://bengali.boldsky.com/rss/bengali-boldsky-home-remedies-fb.xml", -1));
		listFeedSource_Bengali.add(new FeedSource(_BOLDSKY, _SPIRITUAL, "https://bengali.boldsky.com/rss/bengali-boldsky-spirituality-fb.xml", -1));		   

		listFeedSource_Gujarati.add(new FeedSource(_IAM_GUJARAT, _NEWS, "https://www.iamgujarat.com/feed/", -1));
		
		listFeedSource_Gujarati.add(new FeedSource(_ONEINDIA, _NEWS, "https://gujarati.oneindia.com/rss/gujarati-news-world-fb.xml", -1));
		listFeedSource_Gujarati.add(new FeedSource(_ONEINDIA, _NEWS, "https://gujarati.oneindia.com/rss/gujarati-fb.xml", -1));
		listFeedSource_Gujarati.add(new FeedSource(_ONEINDIA, _NEWS, "https://gujarati.oneindia.com/rss/gujarati-sports-fb.xml", -1));
		listFeedSource_Gujarati.add(new FeedSource(_ONEINDIA, _NEWS, "https://gujarati.oneindia.com/rss/gujarati-news-india-fb.xml", -1));
		listFeedSource_Gujarati.add(new FeedSource(_ONEINDIA, _NEWS, "https://gujarati.oneindia.com/rss/gujarati-business-fb.xml", -1));
		listFeedSource_Gujarati.add(new FeedSource(_ONEINDIA, _NEWS, "https://gujarati.oneindia.com/rss/gujarati-nri-fb.xml", -1));
		listFeedSource_Gujarati.add(new FeedSource(_ONEINDIA, _NEWS, "https://gujarati.oneindia.com/rss/gujarati-movies-fb.xml", -1));
		listFeedSource_Gujarati.add(new FeedSource(_ONEINDIA, _NEWS, "https://gujarati.oneindia.com/rss/gujarati-sports-fb.xml", -1));
		
		listFeedSource_Gujarati.add(new FeedSource(_ONEINDIA, _TIPS, "https://gujarati.oneindia.com/rss/gujarati-how-to-fb.xml", -1));
		listFeedSource_Gujarati.add(new FeedSource(_ONEINDIA, _SPIRITUAL, "https://gujarati.oneindia.com/rss/gujarati-astrology-fb.xml", -1));
		
		listFeedSource_Gujarati.add(new FeedSource(_BOLDSKY, _KITCHEN, "https://gujarati.boldsky.com/rss/gujarati-boldsky-recipes-fb.xml", -1));
		listFeedSource_Gujarati.add(new FeedSource(_BOLDSKY, _TIPS, "https://gujarati.boldsky.com/rss/gujarati-boldsky-home-remedies-fb.xml", -1));			
		listFeedSource_Gujarati.add(new FeedSource(_BOLDSKY, _TIPS, "https://gujarati.boldsky.com/rss/gujarati-boldsky-beauty-fb.xml", -1));
		listFeedSource_Gujarati.add(new FeedSource(_BOLDSKY, _TIPS, "https://gujarati.boldsky.com/rss/gujarati-boldsky-health-fb.xml", -1));
		listFeedSource_Gujarati.add(new FeedSource(_BOLDSKY, _SPIRITUAL, "https://gujarati.boldsky.com/rss/gujarati-boldsky-spirituality-fb.xml", -1));		   
	}

	/**
	 * Compares the saved SelectedLanguage string, which defaults to ENGLISH, against each
	 * constant's name. An absent or unknown value falls through to the English list. The result is
	 * the shared static list, so adding to it or removing from it changes what every later call
	 * and every later load sees.
	 */
	public static ArrayList<FeedSource> getCurrentListFeedSource(Context context) {

		// These preferences come from the same AppPreferences store that loadInBackground reads
		// its retention and Wi-Fi settings from.
		SharedPreferences prefs = AppPreferences.getSharedPreferences(context);
		String selectedLanguage = prefs.getString("SelectedLanguage", Langauges.ENGLISH.toString());
		// The comparisons are case-sensitive. A saved "hindi" in lower case matches none of the
		// branches and yields the English list, not the Hindi one.
		if (Langauges.ENGLISH.toString().equals(selectedLanguage))
			return listFeedSource_English;
		else if (Langauges.TELUGU.toString().equals(selectedLanguage))
			return listFeedSource_Telugu;
		else if (Langauges.HINDI.toString().equals(selectedLanguage))
			return listFeedSource_Hindi;
		else if (Langauges.KANNADA.toString().equals(selectedLanguage))
			return listFeedSource_Kannada;
		else if (Langauges.TAMIL.toString().equals(selectedLanguage))
			return listFeedSource_Tamil;
		else if (Langauges.MALAYALAM.toString().equals(selectedLanguage))
			return listFeedSource_Malayalam;
		else if (Langauges.BENGALI.toString().equals(selectedLanguage))
			return listFeedSource_Bengali;
		else if (Langauges.GUJARATI.toString().equals(selectedLanguage))
			return listFeedSource_Gujarati;
		
		// Fallback for any value not matched above.
		return listFeedSource_English;
	}


	/**
	 * Fetches every feed of the current language in list order. The loop waits for each loadFeeds
	 * call to return before starting the next entry, and the listener is called only after the
	 * whole list has been tried.
	 */
	public static void load(Context context) {

		try {

			// Without a network it returns before touching the notification counter or any feed,
			// so nothing is loaded and the listener is not called.
			if (!Util.isNetworkAvailable(context)) {
				Util.log("Network is not availble...");
				Util.showMessage(context, "No internet! Please check your internet connection.");
				return;
			}
			
			// Counts loaders whose loadFeeds returned true, not items. If 3 of 20 feeds return
			// true, the count is 3 and the listener still fires just once.
			int newFeedLoadedCount =0;
			// Set to 1 at the start of every pass, before any FeedLoader runs; the no-network
			// return above leaves it unchanged.
			AppPreferences.TotalNotificationCount = 1;
			
			ArrayList<FeedSource> listFeedSource = getCurrentListFeedSource(context);
			// The size is read once before the loop. Entries added to the shared list during the
			// pass are not visited, and a removal would make get throw, which the outer catch
			// handles by ending the pass.
			int count = listFeedSource.size();
			FeedSource feedSource = null;
			
			for (int i = 0; i < count; i++) {

				feedSource = listFeedSource.get(i);
				// Each entry gets a fresh loader, built from the entry's source label, category
				// and url.
				FeedLoader feedLoader = new FeedLoader(context, feedSource.getSource(), 
							feedSource.getCategory(), feedSource.getUrl());
				
				// This per-feed catch only prints the stack trace and then moves on to the next
				// entry. A single failing url therefore cannot stop the remaining feeds or the
				// listener call.
				try {
					if(feedLoader.loadFeeds())
						newFeedLoadedCount++;					
				}catch(Exception e){
					e.printStackTrace();
				}
					
			}
			
			// Fires at most once per pass, and only when the count is positive and a listener is
			// registered.
			if(newFeedLoadedCount > 0 && onFeedLoadListener != null) {
				onFeedLoadListener.onNewFeedsLoaded();
			}

		} catch (Exception e) {
			// The outer catch covers failures outside a single feed's load, such as reading
			// preferences, walking the list or the listener itself. The pass then ends, and its
			// message goes to the log.
			e.printStackTrace();
			Util.log("Error load: " + e.getMessage());
		}

	}

	/**
	 * Pruning runs first and runs even when loading is then skipped by the Wi-Fi rule, so old
	 * items are removed while on mobile data too.
	 */
	public static void loadInBackground(Context context) {

		Util.log("Inside LoadDataService.onHandleItent()... Wifi: "
				+ Util.isNetworkWifi(context));
		SharedPreferences prefs = AppPreferences.getSharedPreferences(context);
		// Any exception during pruning is swallowed without a log, so a bad retention value or a
		// database error never prevents the load below.
		try {
			// The retention in days comes from the TimeToKeepNewsFeeds preference, which is passed
			// as null when unset; AppPreferences decides how that string becomes a number of days.
			int daysOfTimeIntervalFor = AppPreferences
					.getDaysOfTimeIntervalFor(prefs.getString(
							"TimeToKeepNewsFeeds", null));

			Calendar cal = Calendar.getInstance();
			// The cutoff is the current moment minus that many days; with 7, it is the same clock
			// time seven days earlier, and Calendar carries the change back across month and year
			// boundaries.
			cal.add(Calendar.DAY_OF_MONTH, -daysOfTimeIntervalFor);

			SQLHelper helper = new SQLHelper(context);
			// getTime().getTime() turns the cutoff into epoch milliseconds, and rows older than
			// that are deleted through a SQLHelper created just for this call.
			helper.deleteDataOlderThan(cal.getTime().getTime());

		} catch (Exception e) {
		}

		// Defaults to false, so while the setting has never been saved, feeds load on any
		// connection.
		boolean isLoadFeedsOnWifi = prefs.getBoolean(
				"IsLoadFeedsOnlyOnWifi", false);

		Util.log("isLoadFeedsOnWifi : " + isLoadFeedsOnWifi);

		// Loading is skipped only when the setting is on and the connection is not Wi-Fi. Skipping
		// here returns quietly, unlike load's no-network case, which shows a message.
		if (isLoadFeedsOnWifi && !Util.isNetworkWifi(context)) {
			return;
		}

		// load repeats its own network check, so a missing connection still ends in its message
		// and no feed is fetched.
		load(context);
	}
}
