#!/bin/sh
# Unpack AARs, link all resources with aapt2, compile R classes, write Robolectric's test_config.
# usage: sh prepare.sh <path of the android-all jar>
set -eu
AA=$1
PKG=jalrotec.video.crossword
FW=/usr/share/android-framework-res/framework-res.apk
T=target; W=$T/aapt
if [ -f $W/stamp ] && [ -z "$(find pom.xml prepare.sh src/main/AndroidManifest.xml src/main/res src/main/assets src/main/words src/build $T/aar -newer $W/stamp | head -1)" ]; then
  exit 0
fi
rm -rf $W; mkdir -p $W/gen $W/lib $W/stub/res/values $T/classes

# 1. framework-res.apk is API 29: add the public attrs/colors/dimens of API 35 (ids taken from
#    android-all's android.R) that it lacks (android:lStar, @android:color/system_*) as a stub "android" package
aapt2 dump resources $FW | sed -n 's/^ *resource 0x[0-9a-f]* \([a-z]*\/[A-Za-z0-9_.]*\).*/\1/p' | LC_ALL=C sort -u > $W/fw.txt
for t in attr color dimen; do
  javap -constants -cp "$AA" "android.R\$$t" | sed -n "s|.* int \([A-Za-z0-9_]*\) = \([0-9]*\);|$t/\1 \2|p"
done | LC_ALL=C sort | LC_ALL=C join -v1 - $W/fw.txt | awk '
  BEGIN { print "<resources>" }
  { split($1, a, "/"); t = a[1]; n = a[2]
    if (t == "attr") print "<attr name=\"" n "\"/>"
    else if (t == "color") print "<color name=\"" n "\">#00000000</color>"
    else print "<dimen name=\"" n "\">0dp</dimen>"
    printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, $2 }
  END { print "</resources>" }' > $W/stub/res/values/public.xml
echo '<manifest package="android"/>' > $W/stub/AndroidManifest.xml
aapt2 compile --dir $W/stub/res -o $W/stub.zip
aapt2 link --manifest $W/stub/AndroidManifest.xml -o $W/stub.apk $W/stub.zip

# 2. AARs: classes (+ libs/*.jar) go straight into target/classes; res/ is compiled for linking
libs=; pkgs=
for aar in $T/aar/*.aar; do
  n=$(basename $aar .aar); d=$W/lib/$n
  unzip -q -o $aar -d $d
  for j in $d/classes.jar $d/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/classes
  done
  if [ -d $d/res ]; then
    # aapt2 2.19 predates <macro> (used by material >= 1.5): inline the macros, then drop them
    if grep -q '<macro ' $d/res/values/values.xml 2>/dev/null; then
      sed -n 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s#@macro/\1\\b#\2#g|p' $d/res/values/values.xml > $W/$n.sed
      grep -rl '@macro/' $d/res | xargs sed -i -f $W/$n.sed -e '/<macro /d'
    fi
    aapt2 compile --dir $d/res -o $W/$n.zip
    libs="$libs -R $W/$n.zip"
  fi
  if [ -s $d/R.txt ]; then
    pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done

# 3. assets: the schemas as they are, the word lists turned into the loaders' serialized arrays
rm -rf $T/assets; cp -r src/main/assets $T/assets
java src/build/WordLists.java src/main/words $T/assets/languages

# 4. link app + library resources into target/app.ap_ and the app's R.java. Each library's R is an
#    empty subclass of the app's R (static fields resolve through the superclass): same ids, 1/30 the code
aapt2 compile --dir src/main/res -o $W/app.zip
aapt2 link -I $FW -I $W/stub.apk --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  -A $T/assets $libs $W/app.zip --java $W/gen -o $T/app.ap_
R=$W/gen/$(echo $PKG | tr . /)/R.java
sed -i 's/public static final class/public static class/' $R
types=$(sed -n 's/^ *public static class \([a-z]*\) {/\1/p' $R)
for p in $(echo $pkgs | tr ' ' '\n' | sort -u); do
  [ $p = $PKG ] && continue
  mkdir -p $W/gen/$(echo $p | tr . /)
  { echo "package $p; public final class R {"
    for t in $types; do echo "  public static final class $t extends $PKG.R.$t {}"; done
    echo "}"; } > $W/gen/$(echo $p | tr . /)/R.java
done
rm -rf $T/classes/$(echo $PKG | tr . /)
javac -nowarn -d $T/classes $(find $W/gen -name '*.java')

# 5. tell Robolectric where the manifest and the binary resources are
mkdir -p $T/classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/app.ap_" $PKG > $T/classes/com/android/tools/test_config.properties
touch $W/stamp
