#!/usr/bin/env bash
# Run by Maven at generate-sources: fetches the Cordova framework sources from npm, puts the
# AARs' classes on the class path, and packages the resources with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
t=target

if [ ! -d $t/cordova/framework/src ]; then
  mkdir -p $t/cordova
  npm pack --silent cordova-android@10.1.2 --pack-destination $t >/dev/null
  tar xzf $t/cordova-android-10.1.2.tgz -C $t/cordova --strip-components=1 package/framework/src
fi

res=() packages=()
for aar in $t/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes
  if [ -d "$dir/res" ]; then
    # Debian's aapt reads <item type="id" name="x"/>, the same resource as <id name="x"/>.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
  # Each library whose R.txt names resources gets its R class from the same aapt run.
  [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The app's own R is the committed one.
rm -f $t/generated-sources/r/com/cynelio/seadragons/R.java
