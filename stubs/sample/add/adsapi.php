{
	"config_id": "sample-1",
	"adds": {
		"startup": [
			{"package": "com.example.notes", "slno": "1", "appname": "Quick Notes", "gurl": "https://play.google.com/store/apps/details?id=com.example.notes", "addicon": "https://promo.example/add/icons/1.png", "dtype": "GOOGLE PLAY"},
			{"package": "com.example.torch", "slno": "2", "appname": "Torch", "gurl": "https://promo.example/add/apk/torch.apk", "addicon": "https://promo.example/add/icons/2.png", "dtype": "APK"}
		],
		"exit": [
			{"package": "com.example.weather", "slno": "10", "appname": "Weather", "gurl": "https://play.google.com/store/apps/details?id=com.example.weather", "addicon": "https://promo.example/add/icons/10.png", "dtype": "GOOGLE PLAY"},
			{"package": "com.example.compass", "slno": "11", "appname": "Compass", "gurl": "https://promo.example/add/apk/compass.apk", "addicon": "https://promo.example/add/icons/11.png", "dtype": "APK"},
			{"package": "com.minemex.automaticcallrecorder", "slno": "12", "appname": "Automatic Call Recorder", "gurl": "https://play.google.com/store/apps/details?id=com.minemex.automaticcallrecorder", "addicon": "https://promo.example/add/icons/12.png", "dtype": "GOOGLE PLAY"}
		]
	}
}
