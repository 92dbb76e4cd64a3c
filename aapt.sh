#!/bin/bash
# Run by Maven: AAR classes onto the class path, all resources into target/resources.apk.
set -e
cd target
res=() packages=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes
  [ -f "$dir/res/values/values.xml" ] || continue
  sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/' "$dir/res/values/values.xml"
  res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
rm -rf r && mkdir r
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml -S ../src/main/res \
  "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -F resources.apk -J r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm r/ru/pelnorix/webapp/R.java
javac -d classes $(find r -name R.java)
