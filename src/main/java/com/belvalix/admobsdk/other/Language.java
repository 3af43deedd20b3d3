/*
 * Holds the user-facing strings for the download-award prompts, with English as the default. init
 * overwrites them in place based on the default Locale's language code. Codes that match no branch
 * keep whatever values are current. The "en" branch writes nothing, so after another language has
 * been applied, calling init again cannot bring English back. Because the fields and the
 * cbUnitList entries are static, the choice affects every later reader, such as the award message
 * BananaIDCenter builds from cbAwardPrefix.
 */
package com.belvalix.admobsdk.other;

import android.app.Activity;

import com.cyvebex.all.Tool;

import java.util.Locale;

public class Language
{
	// 公共
	public static String confirm = "Yes";
	/**
	 * Among the translations, only the "zh" branch changes confirm and prompt; every other
	 * language keeps "Yes" and "Prompt".
	 */
	public static String prompt = "Prompt";
	
	// Chartboost
	public static String[] cbUnitList=new String[]{"Gold","Diamond","Banknote"};					// ["金币","钻石","钞票"];
	public static String cbHasPrefix="Download games available";									// '下载游戏可获得';
	public static String cbNoHasSuffix=" There are currently no advertising.";						// ' 当前没有广告。';
	/**
	 * Followed by a space, the award number, a space and the unit, so translations are written to
	 * read before a number.
	 */
	public static String cbAwardPrefix="By downloading the game you get";	// '通过下载游戏你获得了';
	
	/**
	 * The activity argument is not read; only the default Locale decides the branch.
	 */
	public static void init(Activity activity)
	{
		String language=getLanguage();
		if(language.equals("en"))
		{
			// English is the default
		}
		else if(language.equals("zh"))
		{
			Tool.log_v("tao", "中文");
			confirm = "确定";
			prompt = "提示";
			cbHasPrefix="下载游戏可获得";			// 下载游戏可获得
			cbNoHasSuffix=" 当前没有广告。";		// 当前没有广告
			cbAwardPrefix="通过下载游戏你获得了";	// 通过下载游戏你获得了
			
			cbUnitList[0]="金币";
			cbUnitList[1]="钻石";
			cbUnitList[2]="钞票";
		}
		else if(language.equals("fr"))
		{
			cbHasPrefix="Télécharger des jeux disponibles";
			cbNoHasSuffix=" Il n'y a actuellement aucune publicité.";
			cbAwardPrefix="En téléchargant le jeu, vous obtenez";
			cbUnitList[0]="or";
			cbUnitList[1]="diamant";
			cbUnitList[2]="billet de banque";
			
		}
		else if(language.equals("it"))
		{
			cbHasPrefix="Download giochi disponibili";
			cbNoHasSuffix=" Al momento non ci sono pubblicità.";
			cbAwardPrefix="Scaricando il gioco si ottiene";
			cbUnitList[0]="oro";
			cbUnitList[1]="diamante";
			cbUnitList[2]="banconota";
		}
		else if(language.equals("de"))
		{
			cbHasPrefix="Download-Spiele zur Verfügung";
			cbNoHasSuffix=" Es liegen noch keine Werbung.";
			cbAwardPrefix="Mit dem Herunterladen der Spiel erhalten Sie";
			cbUnitList[0]="Gold";
			cbUnitList[1]="Diamant";
			cbUnitList[2]="Geldschein";
		}
		else if(language.equals("es"))
		{
			cbHasPrefix="Descargar juegos disponibles";
			cbNoHasSuffix=" En este momento hay ningún tipo de publicidad.";
			cbAwardPrefix="Al descargar el juego usted consigue";
			cbUnitList[0]="oro";
			cbUnitList[1]="diamante";
			cbUnitList[2]="Billete de banco";
		}
		else if(language.equals("nl"))
		{
			cbHasPrefix="Download games beschikbaar";
			cbNoHasSuffix=" Er zijn geen reclame.";
			cbAwardPrefix="Door het downloaden van het spel krijg je";
			cbUnitList[0]="goud";
			cbUnitList[1]="diamant";
			cbUnitList[2]="bankbiljet";
		}
		else if(language.equals("ru"))
		{
			cbHasPrefix="Скачать игры, доступные";
			cbNoHasSuffix=" Там в настоящее время нет рекламы.";
			cbAwardPrefix="Скачивая игру, вы получаете";
			cbUnitList[0]="золото";
			cbUnitList[1]="алмаз";
			cbUnitList[2]="Банкнота";
		}
		else if(language.equals("ko"))
		{
			cbHasPrefix="사용 가능한 다운로드 게임";
			cbNoHasSuffix=" 어떤 광고는 현재 없습니다.";
			cbAwardPrefix="당신이 얻을 게임을 다운로드";
			cbUnitList[0]="금";
			cbUnitList[1]="다이아몬드";
			cbUnitList[2]="지폐";
		}
		else if(language.equals("ja"))
		{
			cbHasPrefix="利用可能なゲームをダウンロードします。";
			cbNoHasSuffix=" 全く広告は現在ありません。";
			cbAwardPrefix="あなたが得る、ゲームをダウンロードすることにより";
			cbUnitList[0]="ゴールド";
			cbUnitList[1]="ダイヤモンド";
			cbUnitList[2]="紙幣";
		}
		else if(language.equals("hu"))
		{
			cbHasPrefix="Letölthető játékok elérhető";
			cbNoHasSuffix=" Jelenleg nincs reklám.";
			cbAwardPrefix="Letöltésével a játék kapsz";
			cbUnitList[0]="arany";
			cbUnitList[1]="gyémánt";
			cbUnitList[2]="bankjegy";
		}
		else if(language.equals("pt"))
		{
			cbHasPrefix="Download de jogos disponíveis";
			cbNoHasSuffix=" Atualmente nenhuma publicidade.";
			cbAwardPrefix="Ao fazer o download do jogo você começa";
			cbUnitList[0]="ouro";
			cbUnitList[1]="diamante";
			cbUnitList[2]="banknote";
		}
		else if(language.equals("ar"))
		{
			cbHasPrefix="تحميل الألعاب المتاحة";
			cbNoHasSuffix=" لا يوجد حاليا أي إعلانات.";
			cbAwardPrefix="عن طريق تحميل اللعبة تحصل";
			cbUnitList[0]="الذهب";
			cbUnitList[1]="الماس";
			cbUnitList[2]="الأوراق النقدية";
		}
		else if(language.equals("th"))
		{
			cbHasPrefix="ดาวน์โหลดเกมใช้ได้";
			cbNoHasSuffix=" ขณะนี้มีการโฆษณาไม่มี";
			cbAwardPrefix="โดยการดาวน์โหลดเกมที่คุณได้รับ";
			cbUnitList[0]="ทอง";
			cbUnitList[1]="เพชร";
			cbUnitList[2]="แบงก์";
		}
		else if(language.equals("hi"))
		{
			cbHasPrefix="उपलब्ध डाउनलोड खेल";
			cbNoHasSuffix=" कोई विज्ञापन नहीं है.";
			cbAwardPrefix="आप प्राप्त कर खेल को डाउनलोड करके";
			cbUnitList[0]="सोना";
			cbUnitList[1]="हीरा";
			cbUnitList[2]="नोट";
		}
		else if(language.equals("ms"))
		{
			cbHasPrefix="Muat turun permainan yang tersedia";
			cbNoHasSuffix=" Saat ini tidak ada iklan.";
			cbAwardPrefix="Dengan memuat turun permainan yang anda dapat";
			cbUnitList[0]="emas";
			cbUnitList[1]="berlian";
			cbUnitList[2]="uang kertas";
		}
		else if(language.equals("id") || language.equals("in"))
		{
			cbHasPrefix="Download game yang tersedia";
			cbNoHasSuffix=" Tidak ada iklan saat ini.";
			cbAwardPrefix="Dengan men-download permainan Anda mendapatkan";
			cbUnitList[0]="emas";
			cbUnitList[1]="berlian";
			cbUnitList[2]="uang kertas";
		}
		else if(language.equals("vi"))
		{
			cbHasPrefix="Tải về trò chơi có sẵn";
			cbNoHasSuffix=" Hiện tại không có quảng cáo.";
			cbAwardPrefix="Bằng cách tải về các trò chơi bạn nhận được";
			cbUnitList[0]="vàng";
			cbUnitList[1]="kim cương";
			cbUnitList[2]="giấy bạc";
		}
		else if(language.equals("tl"))
		{
			cbHasPrefix="I-download ang mga laro magagamit";
			cbNoHasSuffix=" Sa kasalukuyan ay walang advertising.";
			cbAwardPrefix="Sa pag-download ng laro makakakuha ka ng";
			cbUnitList[0]="ginto";
			cbUnitList[1]="brilyante";
			cbUnitList[2]="papel de bangko";
		}
	}
	
	
	/**
	 * Maps a server unit name to the current localized one: "金币" gives slot 0 and "钻石" gives slot
	 * 1. Any other value, including "钞票", falls back to slot 0, so slot 2 is never returned; for
	 * example, "钻石" under French gives "diamant". A null sUnit throws.
	 */
	public static String getAdAwardUnit(String sUnit)
	{
		String cbUnit=cbUnitList[0];
		if(sUnit.equals("金币"))
		{
			cbUnit=cbUnitList[0];
		}
		else if(sUnit.equals("钻石"))
		{
			cbUnit=cbUnitList[1];
		}
		
		return cbUnit;
	}
	
	
	/**
	 * Returns the lowercase language code of the default Locale, read fresh on each call, so a
	 * locale change shows here though not in the strings until init runs again.
	 */
	public static String getLanguage()
	{
		Locale currentLanguage = Locale.getDefault();
		String str_language = currentLanguage.getLanguage();
		Tool.log_v("tao","语言:"+str_language);
		return str_language;
	}
}
