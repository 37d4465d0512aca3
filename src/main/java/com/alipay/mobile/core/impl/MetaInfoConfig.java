/*
 * Builds a fixed catalogue of component descriptors in code, grouped by bundle key, and hands it
 * to the framework through the two overridden accessors. The map starts empty. The first call to
 * hasDescriptions or getDescriptions runs initDescriptions once, which creates package, service,
 * valve, application and receiver descriptors one after another. Each one is filed through
 * insertDescription into a per-key list. Both accessors are synchronized on the instance, so the
 * one-time fill and the mInited flag sit under one lock, and getDescriptions hands out a copy with
 * fresh lists.
 */
package com.alipay.mobile.core.impl;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.PackageDescription;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.msg.BroadcastReceiverDescription;
import com.alipay.mobile.framework.pipeline.ValveDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps all its state in two fields. Every method except getRegion first makes sure the one-time
 * fill has happened, so callers never need to trigger it themselves or call anything in a
 * particular order.
 */
public class MetaInfoConfig extends MetaInfoCfg{
	/**
	 * Becomes true once the fill has started. It is read and written only inside initDescriptions,
	 * which is called only from the two synchronized accessors, so the instance lock orders every
	 * access and the field needs no volatile.
	 */
	private boolean mInited=false;
	/**
	 * Maps each bundle key to the descriptors registered under it, in insertion order. The outer
	 * map is a ConcurrentHashMap, but the lists inside it are plain ArrayLists that are changed
	 * only during the fill. Callers never get these lists directly, because getDescriptions copies
	 * them.
	 */
	private final Map<String, List<MicroDescription<?>>> mDescriptionMap;
	
	/**
	 * Creates the map but leaves it empty. Nothing is registered until an accessor triggers
	 * initDescriptions, so building an instance does no other work and costs little.
	 */
	public MetaInfoConfig(){
		mDescriptionMap=new ConcurrentHashMap<String, List<MicroDescription<?>>>();
	}
	
	/**
	 * Runs the lazy fill first, so the answer reflects the built catalogue and not the empty map
	 * the constructor leaves. With the entries below it returns true. It could return false only
	 * if every insert were skipped, which happens just for a null key or a null descriptor.
	 */
	@Override
	public synchronized boolean hasDescriptions() {
		initDescriptions();
		return mDescriptionMap.size()>0;
	}

	/**
	 * Returns a snapshot: a new ConcurrentHashMap whose values are new ArrayLists holding the same
	 * descriptor objects. Adding to or removing from a returned list leaves the internal lists
	 * unchanged. The descriptor objects themselves are shared, so changing a field on one is also
	 * visible through every later snapshot.
	 */
	@Override
	public synchronized Map<String, List<MicroDescription<?>>> getDescriptions() {
		// Must come before the copy. On the very first call this is what fills mDescriptionMap;
		// without it the first snapshot would be an empty map.
		initDescriptions();
		// A new map per call means two callers never share a snapshot, and each call walks every
		// key and list again.
		Map<String, List<MicroDescription<?>>> dup = new ConcurrentHashMap<String, List<MicroDescription<?>>>();
		// A ConcurrentHashMap iterates in no specified order, so the snapshot keeps no ordering
		// across bundle keys. Only the order inside each list survives the copy.
		for ( Iterator<Entry<String, List<MicroDescription<?>>>> it = mDescriptionMap.entrySet().iterator(); it.hasNext(); ){
			Entry<String, List<MicroDescription<?>>> entry = it.next();
			String key = entry.getKey();
			List<MicroDescription<?>> value = entry.getValue();
			// A ConcurrentHashMap holds no null keys or values, and a length or size is never
			// negative. Every stored entry therefore passes this test and is copied, empty lists
			// included.
			if (key != null && key.length() >= 0 && value != null && value.size() >= 0) {
				// Each key occurs once in the source map and dup starts empty, so this lookup
				// comes back null and a fresh list is made for every key. For example, key K
				// holding [a, b] becomes a new list [a, b] in dup, and removing a from it leaves
				// the internal list at size 2.
				List<MicroDescription<?>> _descriptions = dup.get(key);
				if (_descriptions == null) {
					_descriptions = new ArrayList<MicroDescription<?>>();
				}
				// addAll copies the references in the order the source list yields them, so each
				// copied list keeps the insertion order built by initDescriptions.
				_descriptions.addAll(value);
				dup.put(key, _descriptions);
			}
		}
		// The caller owns the returned map and may change it freely. The next call builds another
		// independent copy from the internal map, not from this one.
		return dup;
	}

	/**
	 * Appends one descriptor to the list for its key and creates that list on first use. There is
	 * no uniqueness check, so inserting an equal descriptor twice leaves two entries. Worked
	 * example: the first call for a key finds no list, stores an empty one and adds, giving size
	 * 1; the second call finds that stored list and adds, giving size 2.
	 */
	private void insertDescription(String app_id, MicroDescription<?> description) {
		// Only a null key or a null descriptor is skipped, and silently. Because a length is never
		// negative, any non-null key is accepted whatever its length.
		if (app_id != null && app_id.length() >= 0 && description != null) {
			// get followed by put is not atomic. That is acceptable here only because every call
			// comes from initDescriptions, which runs under the instance lock held by the
			// accessors.
			List<MicroDescription<?>> _descriptions = mDescriptionMap.get(app_id);
			if (_descriptions == null) {
				_descriptions = new ArrayList<MicroDescription<?>>();
				// The new list is put into the map before the add, so the next call for the same
				// key finds this list and appends to it instead of replacing it.
				mDescriptionMap.put(app_id, _descriptions);
			}
			// The list is changed in place after being stored. This works because the map holds
			// the same reference that the add goes to.
			_descriptions.add(description);
		}
	}
	
	// Registers the static bundle metadata once, grouped by bundle name.
	private void initDescriptions(){
		// The early return turns every call after the first into a cheap no-op, so both accessors
		// can call this method every time.
		if (mInited) return;
		// The flag is set before any registration. If a statement below threw, later accessor
		// calls would not retry, and the map would keep only what had been inserted up to that
		// point.
		mInited = true;
		// One local per descriptor kind, reused from block to block. Each block assigns a new
		// object to the local before calling any setter, for the reason given a few lines below.
		PackageDescription pkgDesc = null;
		ServiceDescription svcDesc = null;
		ValveDescription  pipeDesc = null;
		ApplicationDescription appDesc = null;
		BroadcastReceiverDescription rcvDesc = null;
		// The first package descriptor. For this kind the class-name setter gets a marker string,
		// "lazy_bundle" here and "package_name" for a few later entries. The info array holds the
		// entries, which in this method are either fully qualified type names or numeric strings.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.namecertify.service.NameCertifyService" });
		// This first insert for the key finds no list, so it creates a one-element list for it.
		insertDescription("android-phone-securitycommon-namecertifybiz", pkgDesc);
		// A fresh object is needed for every block. insertDescription stores the reference, so
		// reusing the previous object and calling its setters would rewrite the descriptor already
		// filed under the earlier key.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000835" });
		insertDescription("android-phone-wallet-voiceassistant", pkgDesc);
		// A service descriptor records an implementation class, the interface it is registered
		// for, and a lazy flag. The two blocks here share one key, so that key's list ends with
		// the music player entry first and the sound effect entry second.
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.multimedia.apxmmusic.MusicPlayerServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.multimedia.apxmmusic.APMusicPlayerService");
		svcDesc.setLazy(true);
		insertDescription("multimedia-apxmmusic", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.multimedia.sound.APSoundEffectServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.multimedia.sound.APSoundEffectService");
		svcDesc.setLazy(true);
		insertDescription("multimedia-apxmmusic", svcDesc);
		// This key gets a package descriptor naming an interface. Right after it comes a service
		// descriptor whose interface is that same name, with lazy set to false, where most
		// services in this method pass true.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.mobile.h5container.service.UcService" });
		insertDescription("android-phone-wallet-nebulauc", pkgDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.nebulauc.impl.UcServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.h5container.service.UcService");
		svcDesc.setLazy(false);
		insertDescription("android-phone-wallet-nebulauc", svcDesc);
		// A package descriptor with a single numeric entry. Numeric entries are stored as strings
		// exactly as written and are never parsed, so leading zeros in later entries are kept.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "60000137" });
		insertDescription("com-android-mobile-tradeplugin", pkgDesc);
		// One of the package descriptors that use the "package_name" marker instead of
		// "lazy_bundle". Its single info entry is a dotted, package-style name rather than a type
		// or a number, and every later descriptor with this marker has the same shape.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("package_name");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.devtool.mock" });
		insertDescription("android-phone-devtool-mockdata", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000233" });
		insertDescription("android-phone-alitv-tvhelper", pkgDesc);
		// An info array may mix numeric strings and type names in any order. This one holds seven
		// entries, six numeric and one type name, and setInfo receives them in the order written.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000816","20000670","20000242","20000167","20000722","com.alipay.mobile.personalbase.service.LbsChooseService","20000724" });
		insertDescription("android-phone-wallet-chatapp", pkgDesc);
		// Thirteen numeric entries for one key. The key still receives one list element for the
		// whole descriptor, because the entries live in the descriptor's array, not in the list.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000674","20000244","20000258","20000216","20000700","20000215","20000259","20000260","20000263","20000251","20000672","20000232","20000671" });
		insertDescription("android-phone-wallet-socialpayee", pkgDesc);
		// Four lazy services and then two valves go under this one key, so its list ends with six
		// descriptors of two kinds in exactly this order, and getDescriptions keeps that order.
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.beehive.global.impl.BeehiveServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.beehive.api.BeehiveService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-beehive", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.beehive.service.impl.BeehiveTransformServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.beehive.service.BeehiveTransformService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-beehive", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.beehive.service.impl.FinChannelIconServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.beehive.service.FinChannelIconService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-beehive", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.beehive.service.beedialog.service.BeehiveDialogServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.beehive.service.beedialog.service.BeehiveDialogService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-beehive", svcDesc);
		// A valve descriptor names a class, the pipeline it joins, a thread name and an integer
		// weight. This one joins the STARTED pipeline with weight 0, the value most valves here
		// use, and uses its own full class name as its thread name.
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.beehive.service.app.InitTask");
		pipeDesc.setPipelineName("com.alipay.mobile.client.STARTED");
		pipeDesc.setThreadName("com.alipay.mobile.beehive.service.app.InitTask");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-wallet-beehive", pipeDesc);
		// A second valve on the same pipeline and key, also with weight 0. Within this class, the
		// two differ only in class name, thread name and position in the list.
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.egg.app.EggInitTask");
		pipeDesc.setPipelineName("com.alipay.mobile.client.STARTED");
		pipeDesc.setThreadName("EggInitTask");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-wallet-beehive", pipeDesc);
		// An application descriptor pairs a class with an app ID string. The ID here is a word,
		// not a number, which shows that app IDs are free-form strings.
		appDesc = new ApplicationDescription();                            
		appDesc.setClassName("com.alipay.mobile.core.region.impl.app.ChangeRegionApp");
		appDesc.setAppId("fw_change_region");
		insertDescription("android-phone-mobilesdk-framework", appDesc);
		// Two single-entry package descriptors follow, each for a different key, so each key gets
		// its own one-element list.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "09999977" });
		insertDescription("android-phone-wallet-payanotherapp", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000797" });
		insertDescription("android-phone-wallet-o2ocomment", pkgDesc);
		// A receiver descriptor names a class and the message codes it is bound to, given as an
		// array. This receiver lists two codes, ending in USERLEAVEHINT and BROUGHT_TO_FOREGROUND.
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.android.phone.mobilesdk.storage.UniformStorageMonitorReceiver");
		rcvDesc.setMsgCode(new String[]{"com.alipay.mobile.framework.USERLEAVEHINT", "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND"});
		insertDescription("android-phone-mobilesdk-storage", rcvDesc);
		// The spacing inside this array literal differs from its neighbours. Java ignores it, and
		// the array has exactly two elements.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000891" ,"20000235"});
		insertDescription("android-phone-wallet-messageboxapp", pkgDesc);
		// Eleven lazy services share this key, from here through the timer task block. Each pairs
		// an implementation ending in Impl in an impl subpackage with its interface in the parent
		// package, and they differ only in those two names.
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.framework.service.common.impl.TaskScheduleServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.common.TaskScheduleService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonservice", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.framework.service.common.impl.HttpTransportSeviceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.common.HttpTransportSevice");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonservice", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.framework.service.common.impl.ThirdpartyRpcServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.common.ThirdpartyRpcService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonservice", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.framework.service.common.impl.DownloadServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.common.DownloadService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonservice", svcDesc);
		// Still the same key, so each of these inserts finds the existing list and appends to it;
		// none creates a new list.
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.framework.service.common.impl.DiskCacheServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.common.DiskCacheService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonservice", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.framework.service.common.impl.GenericMemCacheServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.common.GenericMemCacheService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonservice", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.framework.service.common.impl.ImageMemCacheServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.common.ImageMemCacheService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonservice", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.framework.service.common.impl.ImageLoaderServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.common.ImageLoaderService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonservice", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.framework.service.common.impl.FilePatcherServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.common.FilePatcherService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonservice", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.framework.service.common.impl.SilentDownloadServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.common.SilentDownloadService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonservice", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.framework.service.common.impl.TimerTaskServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.common.TimerTaskService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonservice", svcDesc);
		// A valve and then an application go under one key, so this list mixes kinds. Code reading
		// getDescriptions must check each element's type and not assume one kind per key.
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.stamper.StamperPipeline");
		pipeDesc.setPipelineName("com.alipay.mobile.client.STARTED");
		pipeDesc.setThreadName("StamperPipeline");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-wallet-stamper", pipeDesc);                      
		// The trailing whitespace on the line above does not matter. This new application object
		// is separate from the valve already stored.
		appDesc = new ApplicationDescription();                            
		appDesc.setClassName("com.alipay.mobile.stamper.StamperApp");
		appDesc.setAppId("stamper");
		insertDescription("android-phone-wallet-stamper", appDesc);
		// This block and the next are identical and use the same key. insertDescription appends
		// without comparing, so that key's list ends with two separate package descriptors holding
		// the same three entries.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.scancode.export.ScanService","20000053","10000007" });
		insertDescription("android-phone-wallet-scan", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.scancode.export.ScanService","20000053","10000007" });
		insertDescription("android-phone-wallet-scan", pkgDesc);
		// A single numeric entry for its own key.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000126" });
		insertDescription("android-phone-wallet-nfdbiz", pkgDesc);
		// The longest info array in this method: 46 entries for one key, mostly numeric, with
		// three type names placed among them. As with every package descriptor, the whole array is
		// one list element.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000802","20000307","20000069","20000102","20000201","20000068","20000027","20000049","20000026","com.alipay.mobile.security.accountmanager.AccountInfo.biz.SecurityAccountQrCode","20000028","20000801","20000051","20000010","20000031","20000298","20000111","20000297","10000110","20000011","20001067","20000070","com.alipay.mobile.security.photo.SelectAndEditPhotoService","20000813","20000058","20000234","20000299","20000013","20000057","20000038","20000016","20000115","10000113","20000015","20000257","20000018","20000117","20000017","20000710","20000060","20000085","20000043","20000141","20000185","20000187","com.alipay.mobile.framework.service.ext.security.BindPhoneService" });
		insertDescription("android-phone-wallet-securityappbiz", pkgDesc);
		// A lazy service for one key and then an application for another. The application ID here
		// is a numeric string, unlike the word-style IDs seen earlier.
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.beehive.poiselect.service.Impl.PoiSelectServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.beehive.poiselect.service.PoiSelectService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-beelocationpicker", svcDesc);
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.mobile.beehive.audio.app.AudioApp");
		appDesc.setAppId("20000942");
		insertDescription("android-phone-wallet-beeaudio", appDesc);
		// Nine lazy services, one application and two valves are registered for this key in this
		// order, which gives a twelve-element list.
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.MultimediaImageServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilecommon-multimediabiz", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.AudioServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilecommon-multimediabiz", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.MultimediaVideoServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilecommon-multimediabiz", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.FileServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilecommon-multimediabiz", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.MultimediaMaterialServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaMaterialService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilecommon-multimediabiz", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.ImageProcessorImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilecommon-multimediabiz", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.CacheServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilecommon-multimediabiz", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.APMToolServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilecommon-multimediabiz", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.MultimediaVoiceServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVoiceService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilecommon-multimediabiz", svcDesc);
		// This app ID also appears, as the only info entry, in a package descriptor filed under a
		// different key further down. The two are independent entries in two lists, linked only by
		// the matching string.
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.live.LiveLaunchApp");
		appDesc.setAppId("20001072");
		insertDescription("android-phone-mobilecommon-multimediabiz", appDesc);
		// The two valves differ in pipeline: the first joins STARTED and the second
		// HOMEPAGE_LOAD_FINISH. Each has its own thread name and weight 0.
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.pipeline.APMPipelineTask");
		pipeDesc.setPipelineName("com.alipay.mobile.client.STARTED");
		pipeDesc.setThreadName("apm-init-pipeline");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-mobilecommon-multimediabiz", pipeDesc);
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.pipeline.APMPipelineReport");
		pipeDesc.setPipelineName("com.alipay.mobile.framework.HOMEPAGE_LOAD_FINISH");
		pipeDesc.setThreadName("apm-report-pipeline");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-mobilecommon-multimediabiz", pipeDesc);
		// Three lazy-bundle package descriptors and one package-name descriptor follow, one per
		// key, each with a single entry.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20002025" });
		insertDescription("android-phone-wallet-hichat", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000090" });
		insertDescription("android-phone-wallet-billdetail", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.android.app.hardwarepay.PhoneCashierHardwarePayService" });
		insertDescription("android-phone-wallet-hardwarepay", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("package_name");
		pkgDesc.setInfo(new String[] { "com.alipay.birdnest.devtools" });
		insertDescription("android-phone-wallet-birdnestdevtools", pkgDesc);
		// This key's package descriptor lists two interface names. The next two service blocks
		// register implementations for exactly those interfaces, and a third service follows whose
		// interface is not in that list.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.bluetoothsdk.better.ble.BetterBleService","com.alipay.android.phone.bluetoothsdk.BleService" });
		insertDescription("android-phone-wallet-apble", pkgDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.bluetoothsdk.BleServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.bluetoothsdk.BleService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-apble", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.bluetoothsdk.better.ble.BetterBleServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.bluetoothsdk.better.ble.BetterBleService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-apble", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.bluetoothsdk.beacon.MyBeaconServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.bluetoothsdk.beacon.MyBeaconService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-apble", svcDesc);
		// Four entries: three numeric strings and one type name, stored in this order.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "09999988","20000200","20000116","com.alipay.transfer.api.TransferService" });
		insertDescription("android-phone-wallet-transferapp", pkgDesc);
		// The next three blocks are plain package descriptors for three separate keys, with two
		// entries in the first and one in each of the others.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "10000004","10000006" });
		insertDescription("android-phone-wallet-gamecardapp", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000081" });
		insertDescription("android-phone-wallet-homemarket", pkgDesc);
		// The only entry is an interface name whose implementation is registered further down as a
		// service under a different key. Nothing in this class links the two apart from the
		// matching string.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.mobile.scan.arplatform.service.ScanBridge" });
		insertDescription("android-phone-wallet-arplatform", pkgDesc);
		// Three entries: two type names followed by one numeric string.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.mobile.security.se.SEService","com.alipay.mobile.security.otp.OtpManager","10000008" });
		insertDescription("android-phone-wallet-otp", pkgDesc);
		// Eight entries, two type names around six numeric strings. The numeric ones are kept
		// exactly as written.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.wallet.redenvelope.newyearstatic.share.REShareService","20008889","20008888","20000086","20000176","88886666","20000688","com.alipay.android.phone.wallet.redenvelope.newyearstatic.extservice.EnvelopeRecordService" });
		insertDescription("android-phone-wallet-redenvelope", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000238","20000721" });
		insertDescription("android-phone-wallet-o2o", pkgDesc);
		// Seven entries: five numeric strings between two type names.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.mobile.onsitepay.api.StopOnsitepayService","20000056","10000013","20000992","10000014","10000016","com.alipay.mobile.framework.service.phoneblacklist.PhoneBlackList" });
		insertDescription("android-phone-wallet-onsitepay", pkgDesc);
		// An application first and then its lazy service, under one key, so the list order is
		// application then service.
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.mobile.beehive.capture.CaptureApp");
		appDesc.setAppId("20000911");
		insertDescription("android-phone-wallet-beecapture", appDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.beehive.capture.service.impl.CaptureServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.beehive.capture.service.CaptureService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-beecapture", svcDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000261" ,"2000292","20000269","20000268" });
		insertDescription("android-phone-wallet-timelineapp", pkgDesc);
		// Each of the next four package descriptors goes to its own key. Two hold two entries each
		// and two hold a single type name.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000071" ,"com.alipay.mobile.framework.service.NFCService" });
		insertDescription("android-phone-businesscommon-nfcbiz", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000123" ,"20001018" });
		insertDescription("android-phone-wallet-payee", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.falcon.idcard.IdCardRecognizeService" });
		insertDescription("android-phone-mobilecommon-falconocridcardauth", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.wallet.buscodedpe.BuscodeDynamicCodeService" });
		insertDescription("android-phone-wallet-buscodedpe", pkgDesc);
		// A service, a receiver and two valves under one key. The receiver is bound to a
		// foreground code and a login code, and the valves join two different pipelines,
		// PORTAL_TABLAUNCHER_ACTIVATED and HOMEPAGE_LOAD_FINISH.
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-permission", svcDesc);	
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.android.phone.mobilesdk.permission.guide.info.InfoRpcReceiver");
		rcvDesc.setMsgCode(new String[]{"com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND","com.alipay.security.login"});
		insertDescription("android-phone-mobilesdk-permission", rcvDesc);
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.android.phone.mobilesdk.permission.guide.info.GetInfoValve");
		pipeDesc.setPipelineName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED");
		pipeDesc.setThreadName("PermissionGuide.GetInfoValve");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-mobilesdk-permission", pipeDesc);                      
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.android.phone.mobilesdk.permission.guide.info.GetGuideImgValve");
		pipeDesc.setPipelineName("com.alipay.mobile.framework.HOMEPAGE_LOAD_FINISH");
		pipeDesc.setThreadName("PermissionGuide.loadGuideImg");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-mobilesdk-permission", pipeDesc);
		// This key gathers one package-name descriptor, three eager services (lazy false), three
		// receivers and a valve, in the order written, which gives an eight-element list.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("package_name");
		pkgDesc.setInfo(new String[] { "com.alipay.mobile.nebulaintegration"});
		insertDescription("mobile-nebulaintegration", pkgDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.nebulaappcenter.H5AppCenterServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.h5container.service.H5AppCenterService");
		svcDesc.setLazy(false);
		insertDescription("mobile-nebulaintegration", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.nebulax.integration.mpaas.NebulaServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.nebulax.integration.api.NebulaService");
		svcDesc.setLazy(false);
		insertDescription("mobile-nebulaintegration", svcDesc);
        // The indentation here differs from the surrounding blocks, but the statements have the
        // same shape. The receiver goes in between two service inserts, so it sits fourth in the
        // list.
        rcvDesc = new BroadcastReceiverDescription();
        rcvDesc.setClassName("com.alipay.mobile.nebulax.integration.NebulaLoginReceiver");
        rcvDesc.setMsgCode(new String[]{"com.alipay.security.login"});
        insertDescription("mobile-nebulaintegration", rcvDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.nebulaappproxy.ipc.H5EventHandlerServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.h5container.service.H5EventHandlerService");
		svcDesc.setLazy(false);
		insertDescription("mobile-nebulaintegration", svcDesc);
		// The two receivers that follow are each bound to a single code. The second code uses a
		// different naming style, which this class accepts because codes are free-form strings.
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.mobile.nebulaappproxy.logging.TinyAppCreateReceiver");
		rcvDesc.setMsgCode(new String[]{"com.alipay.mobile.nebula.tinyAppCreate"});
		insertDescription("mobile-nebulaintegration", rcvDesc);
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.mobile.nebulax.resource.H5TinyAppDeleteReceiver");
		rcvDesc.setMsgCode(new String[]{"del_small_pro_action"});
		insertDescription("mobile-nebulaintegration", rcvDesc);
		// Weight 10 here, where most STARTED valves use 0. The weight is stored as given, and this
		// class gives it no meaning of its own.
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.nebulaappproxy.api.pipeline.H5ClientStartedPipeline");
		pipeDesc.setPipelineName("com.alipay.mobile.client.STARTED");
		pipeDesc.setThreadName("com.alipay.mobile.nebulaappproxy.api.pipeline.H5ClientStartedPipeline");
		pipeDesc.setWeight(10);
		insertDescription("mobile-nebulaintegration", pipeDesc);
		// This app ID also appears in a package descriptor's info under another key later on. The
		// lazy service after it completes this key's two-element list.
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.mobile.beehive.photo.PhotoApp");
		appDesc.setAppId("20000222");
		insertDescription("android-phone-wallet-beephoto", appDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.beehive.service.impl.PhotoServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.beehive.service.PhotoService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-beephoto", svcDesc);
		// Four entries: two numeric strings, a type name, then another numeric string.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000032","20000054","com.alipay.mobile.framework.service.ext.fund.FundService","20000239" });
		insertDescription("android-phone-wallet-fund", pkgDesc);
		// Three of these four interface names are the interfaces of the eager services registered
		// right after it. The fourth has no service registered for it anywhere in this method.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.mobile.framework.service.IndoorLocationService","com.alipay.mobile.framework.service.LBSLocationManagerService","com.alipay.mobile.framework.service.GeofenceService","com.alipay.mobile.framework.service.GeocodeService" });
		insertDescription("android-phone-mobilecommon-lbs", pkgDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobilelbs.biz.impl.GeocodeServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.GeocodeService");
		svcDesc.setLazy(false);
		insertDescription("android-phone-mobilecommon-lbs", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobilelbs.biz.impl.IndoorLocationServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.IndoorLocationService");
		svcDesc.setLazy(false);
		insertDescription("android-phone-mobilecommon-lbs", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobilelbs.biz.impl.LBSLocationManagerServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.LBSLocationManagerService");
		svcDesc.setLazy(false);
		insertDescription("android-phone-mobilecommon-lbs", svcDesc);
		// A receiver bound to three codes. The same code can be listed by many receivers under
		// different keys, because each descriptor carries its own array.
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.mobilelbs.biz.core.LBSLocalReceiver");
		rcvDesc.setMsgCode(new String[]{ "com.alipay.mobile.framework.USERLEAVEHINT","com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND","com.alipay.security.login" });
		insertDescription("android-phone-mobilecommon-lbs", rcvDesc);
		// Joins the INITED pipeline with weight 10, one of the few non-zero weights in this
		// method.
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.android.phone.devtool.api.notification.GwNotificationRunnable");
		pipeDesc.setPipelineName("com.alipay.mobile.framework.INITED");
		pipeDesc.setThreadName("GwNotificationRunnable");
		pipeDesc.setWeight(10);
		insertDescription("android-phone-devtool-networkdevtool", pipeDesc);                      
		// Two numeric entries for their own key.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000134","20000147" });
		insertDescription("android-phone-wallet-stock", pkgDesc);
		// A package-name descriptor, then a single-type-name package descriptor, each for a
		// separate key.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("package_name");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.devtool.tools.hotswap"});
		insertDescription("android-phone-devtool-hotswap", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.mobile.legotoolkit.rtsharelocation.service.RTShareLocationService" });
		insertDescription("android-phone-wallet-legotoolkit", pkgDesc);
		// Four entries alternating between numeric strings and type names.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000076" ,"com.alipay.mobile.bill.home.service.BillDateSelectionService","20000003","com.alipay.mobile.bill.home.service.BillSelectionService" });
		insertDescription("android-phone-wallet-billlist", pkgDesc);
		// Three entries: two numeric strings, then a type name.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000014" ,"09999983","com.alipay.mobile.framework.service.ext.card.ExpressCardService" });
		insertDescription("android-phone-wallet-bankcard", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000195" });
		insertDescription("android-phone-wallet-spend", pkgDesc);
		// Another package-name descriptor with a single dotted package entry for its own key.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("package_name");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.devtool.woodpecker"});
		insertDescription("android-phone-devtool-woodpecker", pkgDesc);
		// A single lazy service for its own key, followed by two single-entry package descriptors
		// for two more keys.
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.mobilesdk.clipboard.ClipboardServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.mobilesdk.clipboard.ClipboardService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-clipboard", svcDesc);	
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000291" });
		insertDescription("android-phone-wallet-cloudcontacts", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "09999976" });
		insertDescription("android-phone-wallet-lifepaymentapp", pkgDesc);
		// An application followed by its lazy service, the same pattern used for several earlier
		// keys.
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.mobile.beehive.imageedit.app.ImageEditApp");
		appDesc.setAppId("20000979");
		insertDescription("android-phone-wallet-beeimageedit", appDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.beehive.imageedit.service.impl.ImageEditServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.beehive.imageedit.service.ImageEditService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-beeimageedit", svcDesc);
		// Six lazy services and one STARTED valve share this key, which gives a seven-element
		// list.
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.base.config.impl.ConfigServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.base.config.ConfigService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonbizservice", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.base.config.impl.ConfigRegisterServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.base.config.ConfigRegisterService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonbizservice", svcDesc);
		// The implementation and the interface may live in unrelated packages. Nothing here
		// requires an interface to sit near its implementation.
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.base.stepdetect.impl.StepDetectServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.StepDetectService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonbizservice", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.common.cleancache.impl.CacheCleanerServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.common.cleancache.CacheCleanerService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonbizservice", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.base.notify.NotifyBellServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.notify.NotifyBellService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonbizservice", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.base.textsize.TextSizeServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.textsize.TextSizeService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-mobilesdk-commonbizservice", svcDesc);
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.base.config.impl.ConfigServiceValve");
		pipeDesc.setPipelineName("com.alipay.mobile.client.STARTED");
		pipeDesc.setThreadName("ConfigServiceValve");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-mobilesdk-commonbizservice", pipeDesc);
		// Two receivers and a valve under one key. The first receiver is bound to four codes, the
		// valve to HOMEPAGE_LOAD_FINISH, and the second receiver to the login code alone.
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.android.phone.mobilesdk.apm.pipeline.ApmLocalReceiver");
		rcvDesc.setMsgCode(new String[]{ "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND","com.alipay.mobile.framework.USERLEAVEHINT", "com.alipay.mobile.framework.ACTIVITY_RESUME","com.alipay.mobile.framework.ACTIVITY_ALL_STOPPED" });
		insertDescription("android-phone-mobilesdk-apm", rcvDesc);
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.android.phone.mobilesdk.apm.pipeline.ApmPipelineValve");
		pipeDesc.setPipelineName("com.alipay.mobile.framework.HOMEPAGE_LOAD_FINISH");
		pipeDesc.setThreadName("apm_HomepageLoadFinish");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-mobilesdk-apm", pipeDesc);
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.android.phone.mobilesdk.apm.fulllink.FLMainProcessConfigProvider");
		rcvDesc.setMsgCode(new String[]{ "com.alipay.security.login"});
		insertDescription("android-phone-mobilesdk-apm", rcvDesc);
		// Four single-entry package descriptors for four keys. One entry mixes a type name with a
		// numeric string, and the rest are numeric.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20001237"});
		insertDescription("android-phone-wallet-guestrouter", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000118"});
		insertDescription("android-phone-wallet-trust", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.arenvelope.service.ArCacheService","26888888"});
		insertDescription("android-phone-wallet-arenvelope", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000088"});
		insertDescription("android-phone-merchant-citycard-citycard", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000168"});
		insertDescription("android-phone-wallet-tally", pkgDesc);
		// A lazy service for its own key. The trailing tab on this line has no effect.
		svcDesc = new ServiceDescription();	
		svcDesc.setClassName("com.alipay.mobile.nebulaconfig.service.H5ConfigServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.h5container.service.H5ConfigService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-nebulaconfig", svcDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000033","20000019"});
		insertDescription("android-phone-wallet-balance", pkgDesc);
		// Four entries, a type name followed by three numeric strings.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.wear.SmartWearService","20000082","20000874","20000523"});
		insertDescription("android-phone-wallet-yunoswear", pkgDesc);
		// Six application descriptors share one implementation class and differ only in app ID, so
		// one class is registered under six IDs. Each block still needs its own object because
		// each stores a different ID.
		appDesc = new ApplicationDescription();                            
		appDesc.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
		appDesc.setAppId("20000067");
		insertDescription("android-phone-wallet-nebula", appDesc);                                                                                                                                                                           
		appDesc = new ApplicationDescription();                            
		appDesc.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
		appDesc.setAppId("20000095");
		insertDescription("android-phone-wallet-nebula", appDesc);                                                                                                                                                                           
		appDesc = new ApplicationDescription();                            
		appDesc.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
		appDesc.setAppId("20000096");
		insertDescription("android-phone-wallet-nebula", appDesc);                                                                                                                                                                           
		appDesc = new ApplicationDescription();                            
		appDesc.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
		appDesc.setAppId("20000097");
		insertDescription("android-phone-wallet-nebula", appDesc);                                                                                                                                                                           
		appDesc = new ApplicationDescription();                            
		appDesc.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
		appDesc.setAppId("20000098");
		insertDescription("android-phone-wallet-nebula", appDesc);                                                                                                                                                                           
		appDesc = new ApplicationDescription();                            
		appDesc.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
		appDesc.setAppId("20000099");
		insertDescription("android-phone-wallet-nebula", appDesc);                                                                                                                                                                           
		// Two more applications with different classes follow under the same key, and then an
		// eager service, so the list ends with eight applications and one service.
		appDesc = new ApplicationDescription();                            
		appDesc.setClassName("com.alipay.mobile.nebulacore.wallet.H5BugMeDevApp");
		appDesc.setAppId("20001101");
		insertDescription("android-phone-wallet-nebula", appDesc);                                                                                                                                                                           
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.mobile.nebulacore.pushbiz.H5PushBizApp");
		appDesc.setAppId("20001111");
		insertDescription("android-phone-wallet-nebula", appDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.nebulacore.wallet.H5ServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.h5container.service.H5Service");
		svcDesc.setLazy(false);
		insertDescription("android-phone-wallet-nebula", svcDesc);                                                                                                                                                                           
		// An application and a receiver under one key. The receiver's single code has a different
		// prefix from the framework codes used elsewhere, which this class neither checks nor
		// changes.
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.android.auto.FaceTestApp");
		appDesc.setAppId("68687060");
		insertDescription("android-auto-scanface", appDesc);
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.android.auto.receiver.ScanFaceBroadcastReceiver");
		rcvDesc.setMsgCode(new String[]{"android.intent.alipay.auto.SCAN_FACE"});
		insertDescription("android-auto-scanface", rcvDesc);
		// Eleven entries, ten numeric strings and one type name second to last.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000969" ,"20000042","20000133","20000047","20000101","20000742","20000048","20000114","20000249","com.alipay.mobile.pubsvc.PPChatService","20001119" });
		insertDescription("android-phone-wallet-ppchat", pkgDesc);
		// The single entry equals the app ID of an application registered earlier for another key.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20001072" });
		insertDescription("com.alipay.multimedia.live", pkgDesc);
		// A valve on PORTAL_IDLE, followed by a login receiver and an eager service whose
		// implementation class and interface class are the same name.
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.aompfavorite.FavoritePreInit");
		pipeDesc.setPipelineName("com.alipay.mobile.PORTAL_IDLE");
		pipeDesc.setThreadName("FavoritePreInit");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-wallet-aompfavorite", pipeDesc);
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.mobile.aompfavorite.FavoriteLoginStateListener");
		rcvDesc.setMsgCode(new String[]{"com.alipay.security.login"});
		insertDescription("android-phone-wallet-aompfavorite", rcvDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.aompfavorite.MiniAppCenterExternalService");
		svcDesc.setInterfaceClass("com.alipay.mobile.aompfavorite.MiniAppCenterExternalService");
		svcDesc.setLazy(false);
		insertDescription("android-phone-wallet-aompfavorite", svcDesc);
		// A single numeric entry for its own key.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000205" });
		insertDescription("android-phone-wallet-familyaccount", pkgDesc);
		// A package descriptor naming an interface, then two lazy services. The first implements
		// that interface. The second implements an interface listed by another key's package
		// descriptor above.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.mobile.bqcscanservice.BQCScanService" });
		insertDescription("android-phone-scancode-bqcscanservice", pkgDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.bqcscanservice.impl.BQCScanServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.bqcscanservice.BQCScanService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-scancode-bqcscanservice", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.scan.arplatform.service.ScanBridgeImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.scan.arplatform.service.ScanBridge");
		svcDesc.setLazy(true);
		insertDescription("android-phone-scancode-bqcscanservice", svcDesc);
		// Two package descriptors for two keys. The second pairs a numeric entry with an interface
		// that a service registered further down implements under a different key.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000180" });
		insertDescription("android-phone-wallet-loan", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000050","com.alipay.mobile.framework.service.MapService" });
		insertDescription("android-phone-mobilecommon-mapbiz", pkgDesc);
		// The next four blocks are single-entry package descriptors for four separate keys.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000859" });
		insertDescription("android-phone-wallet-campuscircle", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.wallet.o2ointl.output.O2oIntlPluginService" });
		insertDescription("android-phone-wallet-o2ointlhome", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "10000003" });
		insertDescription("android-phone-wallet-mobilechargeapp", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000282" });
		insertDescription("android-phone-wallet-profilesetting", pkgDesc);
		// Three entries, with a dotted package-style name between two numeric strings.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000270" ,"com.alipay.android.phone.merchant.industrycommon" ,"20000055" });
		insertDescription("android-phone-wallet-authorizationbiz", pkgDesc);
		// A lazy service whose interface name also appears in the duplicated package descriptors
		// of another key above. Registering it here does not change those entries.
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.scansdk.service.ScanServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.phone.scancode.export.ScanService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-scanexport", svcDesc);
		// A single numeric entry, then three type and numeric entries for the next key.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000110" });
		insertDescription("android-phone-wallet-insurance", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService" ,"20000666" ,"com.alipay.mobile.security.faceauth.api.FaceAuthService" });
		insertDescription("android-phone-securitycommon-verifyidentitybiz", pkgDesc);
		// Ten numeric entries for one key, still a single list element.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000186" ,"20000817" ,"20000166" ,"20000254" ,"20000253" ,"20000673" ,"20000277" ,"20000820" ,"20000952" ,"20000290" });
		insertDescription("android-phone-wallet-contactsapp", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000836" });
		insertDescription("android-phone-wallet-xiupeople", pkgDesc);
		// Two valves under one key on different pipelines, INITED and PORTAL_IDLE, both with
		// weight 0.
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.network.ccdn.spi.CCDNInitializer");
		pipeDesc.setPipelineName("com.alipay.mobile.framework.INITED");
		pipeDesc.setThreadName("CCDNInit");
		pipeDesc.setWeight(0);
		insertDescription("mobile-network-ccdn", pipeDesc);
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.network.ccdn.predl.trigger.LauncherTrigger");
		pipeDesc.setPipelineName("com.alipay.mobile.PORTAL_IDLE");
		pipeDesc.setThreadName("CcdnTrigger");
		pipeDesc.setWeight(0);
		insertDescription("mobile-network-ccdn", pipeDesc);
		// This key gets a package-name descriptor, two receivers and six valves, nine descriptors
		// in all.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("package_name");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.mobilesdk.tianyanadapter" });
		insertDescription("android-phone-mobilesdk-tianyanadapter", pkgDesc);
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.mobile.tianyanadapter.monitor.MonitorLocalReceiver");
		rcvDesc.setMsgCode(new String[]{ "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND","com.alipay.mobile.framework.USERLEAVEHINT", "com.alipay.mobile.framework.ACTIVITY_RESUME","com.alipay.mobile.framework.ACTIVITY_ALL_STOPPED" });
		insertDescription("android-phone-mobilesdk-tianyanadapter", rcvDesc);
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.mobile.tianyanadapter.logging.LoggingLocalReceiver");
		rcvDesc.setMsgCode(new String[]{ "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND","com.alipay.mobile.framework.USERLEAVEHINT","com.alipay.android.broadcast.SEND_FEEDBACK"});
		insertDescription("android-phone-mobilesdk-tianyanadapter", rcvDesc);
		// Weight Integer.MAX_VALUE, which is 2147483647. The next two valves use MAX_VALUE - 1 =
		// 2147483646 and MAX_VALUE - 2 = 2147483645, so the three values are distinct and
		// descending, while the other valves for this key use 0. The subtraction cannot overflow
		// because it moves down from the maximum.
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.tianyanadapter.monitor.MonitorPipelineValve");
		pipeDesc.setPipelineName("com.alipay.mobile.client.STARTED");
		pipeDesc.setThreadName("MonitorPipelineValve");
		pipeDesc.setWeight(Integer.MAX_VALUE);
		insertDescription("android-phone-mobilesdk-tianyanadapter", pipeDesc);
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.tianyanadapter.logging.LoggingPipelineValve");
		pipeDesc.setPipelineName("com.alipay.mobile.client.STARTED");
		pipeDesc.setThreadName("LoggingPipelineValve");
		pipeDesc.setWeight(Integer.MAX_VALUE - 1);
		insertDescription("android-phone-mobilesdk-tianyanadapter", pipeDesc);
		// The same descending pattern, but this valve joins INITED rather than STARTED, so it
		// shares that pipeline with the two weight-0 INITED valves that follow.
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.tianyanadapter.logging.SpmTrackerPipelineValve");
		pipeDesc.setPipelineName("com.alipay.mobile.framework.INITED");
		pipeDesc.setThreadName("SpmTrackerPipelineValve");
		pipeDesc.setWeight(Integer.MAX_VALUE - 2);
		insertDescription("android-phone-mobilesdk-tianyanadapter", pipeDesc);
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.tianyanadapter.logging.MainProcessStartValve");
		pipeDesc.setPipelineName("com.alipay.mobile.framework.INITED");
		pipeDesc.setThreadName("MainProcessStartValve");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-mobilesdk-tianyanadapter", pipeDesc);
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.tianyanadapter.logging.LoggingBootUploadValve");
		pipeDesc.setPipelineName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED");
		pipeDesc.setThreadName("LoggingBootUploadValve");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-mobilesdk-tianyanadapter", pipeDesc);
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.tianyanadapter.logging.LoggingProcessStartUpValve");
		pipeDesc.setPipelineName("com.alipay.mobile.framework.INITED");
		pipeDesc.setThreadName("LoggingProcessStartUpValve");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-mobilesdk-tianyanadapter", pipeDesc);
		// A receiver, an application and a lazy service under one key. The service's
		// implementation and interface are given as the same class name.
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.mobile.paladin.component.receiver.PaladinComponentReceiver");
		rcvDesc.setMsgCode(new String[]{"com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND"});
		insertDescription("android-phone-wallet-paladin", rcvDesc);
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.mobile.paladin.component.export.app.PldComponentApiProxy");
		appDesc.setAppId("20002046");
		insertDescription("android-phone-wallet-paladin", appDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.paladin.component.export.service.RichComponentExternalService");
		svcDesc.setInterfaceClass("com.alipay.mobile.paladin.component.export.service.RichComponentExternalService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-paladin", svcDesc);
		// Two package descriptors with two numeric entries each, for two keys.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000161" ,"20000150" });
		insertDescription("android-phone-wallet-wealthcalc", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000283" ,"20000723" });
		insertDescription("android-phone-wallet-profileapp", pkgDesc);
		// An application whose ID also appears in another key's package descriptor, then an eager
		// service implementing an interface that the same package descriptor lists, then a login
		// receiver.
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.android.mapassist.app.MapAssistApp");
		appDesc.setAppId("20000050");
		insertDescription("android-phone-mobilecommon-map", appDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.framework.service.impl.MapServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.MapService");
		svcDesc.setLazy(false);
		insertDescription("android-phone-mobilecommon-map", svcDesc);
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.mobile.map.receiver.H5MapHostInfoReceiver");
		rcvDesc.setMsgCode(new String[]{"com.alipay.security.login"});
		insertDescription("android-phone-mobilecommon-map", rcvDesc);
		// A STARTED valve that uses its full class name as its thread name, as a few other valves
		// here do.
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.walletmo.biz.FloatLayerMoSyncStarter");
		pipeDesc.setPipelineName("com.alipay.mobile.client.STARTED");
		pipeDesc.setThreadName("com.alipay.walletmo.biz.FloatLayerMoSyncStarter");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-wallet-alipaymodebugtools", pipeDesc);                  
		// The next five blocks are package descriptors for five keys. The second holds five
		// numeric entries.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000045" });
		insertDescription("android-phone-wallet-alipassnfcapp", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000060" ,"20000051" ,"20000023" ,"20000011" ,"20000113" });
		insertDescription("android-phone-wallet-more", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20001039" });
		insertDescription("android-phone-wallet-o2opurchase", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.mobile.personalbase.service.SocialSdkShareService" });
		insertDescription("android-phone-wallet-socialshare", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000077" });
		insertDescription("android-phone-wallet-bollywood", pkgDesc);
		// A STARTED valve with weight 0 for its own key.
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.antgraphic.APAntGfxLauncherValve");
		pipeDesc.setPipelineName("com.alipay.mobile.client.STARTED");
		pipeDesc.setThreadName("AntGraphicLauncherValve");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-wallet-antgraphic", pipeDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "09999999" });
		insertDescription("android-phone-wallet-creditcard", pkgDesc);
		// Its numeric entry equals an application ID registered earlier. The type name next to it
		// is a photo service interface in a different package from the one implemented earlier, so
		// the two strings do not match.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000222" ,"com.alipay.mobile.bizsdk.service.PhotoService" });
		insertDescription("android-phone-businesscommon-bizsdk", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.android.phone.globalsearch.api.GlobalSearchService" ,"20001003" });
		insertDescription("android-phone-wallet-globalsearch", pkgDesc);
		// A package descriptor naming an interface, then a lazy service implementing it, under one
		// key.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.mobile.mascanengine.MaScanEngineService" });
		insertDescription("android-phone-scancode-mascanengine", pkgDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.mascanengine.impl.MaScanEngineServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.mascanengine.MaScanEngineService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-scancode-mascanengine", svcDesc);
		// Three package descriptors for three keys. The first pairs a numeric entry with a type
		// name.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000131" ,"com.alipay.mobile.discoverycommon.api.service.MovieAppEntryDistributeService" });
		insertDescription("android-phone-wallet-movieticket", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20001089" });
		insertDescription("mobile-stocktrade", pkgDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000079" });
		insertDescription("android-phone-wallet-todo", pkgDesc);
		// A receiver bound to the single USERLEAVEHINT code.
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.mobile.aompfilemanager.TinyAppStorageReceiver");
		rcvDesc.setMsgCode(new String[]{"com.alipay.mobile.framework.USERLEAVEHINT"});
		insertDescription("android-phone-wallet-aompfilemanager", rcvDesc);
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000066" });
		insertDescription("android-phone-wallet-aapay", pkgDesc);
		// Six entries: five numeric strings and one type name in fourth place.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "20000281" ,"20000285" ,"20000287" ,"com.alipay.mobile.socialcardwidget.service.FeedDetailControlRpcService" ,"20000286" ,"20000289" });
		insertDescription("android-phone-wallet-socialfeedsmob", pkgDesc);
		// An application, two lazy services and a receiver, four descriptors under one key. The
		// receiver lists the login code before the foreground code.
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.mobile.beehive.cityselect.CityApp");
		appDesc.setAppId("49999999");
		insertDescription("android-phone-wallet-beecitypicker", appDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.beehive.cityselect.impl.CitySelectServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.beehive.cityselect.service.CitySelectService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-beecitypicker", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.phone.home.service.HomeCityPickerServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.openplatform.biz.city.HomeCityPickerService");
		svcDesc.setLazy(true);
		insertDescription("android-phone-wallet-beecitypicker", svcDesc);
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.mobile.beehive.cityselect.receiver.H5CityHostInfoReceiver");
		rcvDesc.setMsgCode(new String[]{"com.alipay.security.login","com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND"});
		insertDescription("android-phone-wallet-beecitypicker", rcvDesc);
		// A single numeric entry for its own key.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "88888889" });
		insertDescription("android-phone-discovery-redcashier", pkgDesc);
		// Four lazy services under one key. One implementation sits in a package with a different
		// prefix from the other three, which this class allows.
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.mpaasadapter.MPaaSAuthAdapter");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.common.IAuthService");
		svcDesc.setLazy(true);
		insertDescription("com-mpaas-mpaasadapter-commonbiz", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.mpaasadapter.SchemeServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.common.SchemeService");
		svcDesc.setLazy(true);
		insertDescription("com-mpaas-mpaasadapter-commonbiz", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.android.launcher.TaskDispatchServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.android.launcher.TaskDispatchService");
		svcDesc.setLazy(true);
		insertDescription("com-mpaas-mpaasadapter-commonbiz", svcDesc);
		svcDesc = new ServiceDescription();
		svcDesc.setClassName("com.alipay.mobile.mpaasadapter.SecurityCacheServiceImpl");
		svcDesc.setInterfaceClass("com.alipay.mobile.framework.service.common.SecurityCacheService");
		svcDesc.setLazy(true);
		insertDescription("com-mpaas-mpaasadapter-commonbiz", svcDesc);
		// A receiver bound to seven codes, the most of any receiver in this method.
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.mobile.liteprocess.HostInfoReceiver");
		rcvDesc.setMsgCode(new String[]{"com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND", "com.alipay.mobile.framework.USERLEAVEHINT", "com.alipay.mobile.framework.ACTIVITY_ALL_STOPPED", "com.alipay.mobile.framework.ACTIVITY_RESUME", "com.alipay.security.logout", "com.alipay.security.login", "com.alipay.android.broadcast.FORCE_LOGOUT_ACTION"});
		insertDescription("android-phone-mobilesdk-liteprocess", rcvDesc);
		// Two valves, one per pipeline, INITED then STARTED, with different thread names.
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.liteprocess.LiteProcessPipeline");
		pipeDesc.setPipelineName("com.alipay.mobile.framework.INITED");
		pipeDesc.setThreadName("LiteProcessStarter");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-mobilesdk-liteprocess", pipeDesc);
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.mobile.liteprocess.LiteProcessPipeline2");
		pipeDesc.setPipelineName("com.alipay.mobile.client.STARTED");
		pipeDesc.setThreadName("LiteProcessStarter2");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-mobilesdk-liteprocess", pipeDesc);
		// This key gathers a package-name descriptor, a valve, receivers and applications. Later
		// blocks repeat earlier ones for the same key with the same values, and because
		// insertDescription appends without comparing, the list keeps every copy and ends with
		// nine descriptors.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("package_name");
		pkgDesc.setInfo(new String[] { "com.alipay.mobile.nebuladebug" });
		insertDescription("android-phone-wallet-nebuladebug", pkgDesc);
		pipeDesc = new ValveDescription();
		pipeDesc.setClassName("com.alipay.test.nebula.tinyapp.AlipayDebugTool");
		pipeDesc.setPipelineName("com.alipay.mobile.framework.HOMEPAGE_LOAD_FINISH");
		pipeDesc.setThreadName("com.alipay.test.nebula.tinyapp.AlipayDebugTool");
		pipeDesc.setWeight(0);
		insertDescription("android-phone-wallet-nebuladebug", pipeDesc);
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.mobile.nebuladebug.H5TrackLogDumpReceiver");
		rcvDesc.setMsgCode(new String[]{"com.alipay.mobile.nebula.tinyAppCreate"});
		insertDescription("android-phone-wallet-nebuladebug", rcvDesc);
		// One class, two IDs: this block and the next register the same application class under a
		// word-style ID and under a numeric one.
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.mobile.nebuladebug.H5DebugApp");
		appDesc.setAppId("H5DebugApp233");
		insertDescription("android-phone-wallet-nebuladebug", appDesc);
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.mobile.nebuladebug.H5DebugApp");
		appDesc.setAppId("20201024");
		insertDescription("android-phone-wallet-nebuladebug", appDesc);
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.mobile.nebula.framework.XLTestApp");
		appDesc.setAppId("NebulaTestApp");
		insertDescription("android-phone-wallet-nebuladebug", appDesc);
		// Same class and code as the receiver a few blocks up. Both objects stay in the list.
		rcvDesc = new BroadcastReceiverDescription();
		rcvDesc.setClassName("com.alipay.mobile.nebuladebug.H5TrackLogDumpReceiver");
		rcvDesc.setMsgCode(new String[]{"com.alipay.mobile.nebula.tinyAppCreate"});
		insertDescription("android-phone-wallet-nebuladebug", rcvDesc);
		// These two applications repeat earlier ID and class pairs for this key, so each pair now
		// appears twice in the list.
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.mobile.nebuladebug.H5DebugApp");
		appDesc.setAppId("H5DebugApp233");
		insertDescription("android-phone-wallet-nebuladebug", appDesc);
		appDesc = new ApplicationDescription();
		appDesc.setClassName("com.alipay.mobile.nebula.framework.XLTestApp");
		appDesc.setAppId("NebulaTestApp");
		insertDescription("android-phone-wallet-nebuladebug", appDesc);
		// The last registration. After it the method returns with mInited already true, so later
		// accessor calls return the catalogue as built without building it again.
		pkgDesc = new PackageDescription();
		pkgDesc.setClassName("lazy_bundle");
		pkgDesc.setInfo(new String[] { "com.alipay.mobile.personalbase.service.FavoriteService" ,"20000245" });
		insertDescription("android-phone-wallet-favorite", pkgDesc);
		
	}
	
	/**
	 * Returns the same fixed code on every call. Unlike the accessors it does not trigger
	 * initDescriptions or take the lock, because it reads no state.
	 */
	@Override
	public String getRegion() {
		return "CN";
	}
	
}
