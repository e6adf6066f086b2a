#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied into target/aar, puts their classes into target/classes,
# makes R (app, mvp module, file picker and each AAR's package) and target/resources.ap_ with
# Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/aar-unpacked $t/generated-sources/r

res_args=()
packages=(com.jaldelia.mvp com.jaldelia.filepicker)
for aar in $t/aar/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$t/aar-unpacked/$name
    if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d $t/classes; fi
        for jar in "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d $t/classes
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 can't read some resources as the AARs ship them: rewrite the unpacked copy.
            find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi -e '
                s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
                s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
                s/<attr format="[^"]*"\s+(name="android:[^"]+")/<attr $1/g;
                s/<attr name="android:lStar"\s*\/>//g;
                s{(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)}{
                    my ($o,$b,$c)=($1,$2,$3); my %seen;
                    $b =~ s/(\s*<attr name="([^"]+)"\s*\/>)/$seen{$2}++ ? "" : $1/ge;
                    "$o$b$c"}gse;'
            find "$dir/res" -name '*.xml' \( -path '*/layout*' -o -path '*/xml*' -o -path '*/menu*' \
                -o -path '*/drawable*' -o -path '*/color*' -o -path '*/anim*' \) -print0 \
                | xargs -0 -r sed -i 's/"@id\//"@+id\//g'
        fi
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
    -J $t/generated-sources/r \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    "${assets[@]}" \
    -I $framework \
    --extra-packages "$extra" \
    -F $t/resources.ap_

# androidx.core reads R.styleable.ColorStateListItem_android_lStar, which went with the dropped
# android:lStar attr (NoSuchFieldError on every colour selector): point it at app:lStar's slot.
grep -rl 'int ColorStateListItem_lStar = ' $t/generated-sources/r | xargs -r sed -i \
    's/^\( *\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/'

mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.jaldelia.jaldelia
PROPS
